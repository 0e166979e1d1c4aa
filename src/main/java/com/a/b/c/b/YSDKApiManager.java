/*
 * Carries out YSDK anti-addiction instructions. Type 1 shows a notice, type 2 shows a notice whose
 * button logs the user out, and type 3 shows a web popup loading the instruction's URL. A static
 * flag lets only one of these UIs open at a time. Each handled instruction is reported back to
 * YSDK with the current time in milliseconds, and other types are ignored without a report.
 */
package com.a.b.c.b;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.utils.XxUtils;

public class YSDKApiManager {

    /**
     * Set while an instruction's UI is open, and cleared by that UI's button, or when the popup
     * cannot be shown. The flag is static and shared across the process.
     */
    public static boolean mAntiAddictExecuteState = false;
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }
    /**
     * An instruction that arrives while the flag is set is dropped and not reported to YSDK.
     */
    public static void executeInstruction(AntiAddictRet ret) {
        Log.e("xinxin", "onLoginLimitNotify: " + ret.ret +",,,,,type:"+ret.type+",,,,modal:"+ ret.modal);
        // Copied into a final local so the popup's button listener can read it. A value of 1 logs
        // the user out when the popup is closed.
        final int modal = ret.modal;

        switch (ret.type) {
            case 1: // 提示
                if (mAntiAddictExecuteState) {
                    return;
                }
                changeExecuteState(true);
                showAlertDialog(ret, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeExecuteState(false);
                    }
                });
                // The report is sent once the dialog is shown, not when the user taps its button.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            case 2: // 强制下线
                if (mAntiAddictExecuteState) {
                    return;
                }
                changeExecuteState(true);
                showAlertDialog(ret, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs the user out through the channel, which sets the state back to
                        // inited and sends the logout result to XXSDK.
                        Tsdk.getInstance().logout();
                        changeExecuteState(false);
                    }
                });
                YSDKApi.reportAntiAddictExecute(ret,System.currentTimeMillis());
                break;
            case 3: // 防沉迷弹窗
                if (mAntiAddictExecuteState) {
                    return;
                }
                // Set before the popup is built, and cleared by the popup's close button, or when
                // building or showing the popup throws.
                mAntiAddictExecuteState = true;
                try {
                    final PopupWindow popupWindow;
                    @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
                    View view = View.inflate(XXSDK.getInstance().getContext(), XxUtils.addRInfo("layout", "xx_pop_window_web_layout"), null);
                    WebView webView = view.findViewById(XxUtils.addRInfo("id", "xx_pop_window_webview"));
                    Button button = view.findViewById(XxUtils.addRInfo("id", "xx_pop_window_close"));
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // The popup is a fixed 1000 by 1000 pixels. Outside touches do not close it,
                    // so only its close button clears the flag.
                    popupWindow = new PopupWindow(view, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (modal == 1){
                                Tsdk.getInstance().logout();
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    Log.e("xinxin", "executeInstruction: " + e.getMessage());
                    changeExecuteState(false);
                }
                // The instruction is reported even when building or showing the popup failed.
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so only its single button runs the listener that clears the
     * flag.
     */
    private static void showAlertDialog(AntiAddictRet ret, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(XXSDK.getInstance().getContext());
        builder.setTitle(ret.title);
        builder.setMessage(ret.content);
        builder.setPositiveButton("知道了", listener);
        builder.setCancelable(false);
        builder.show();
    }

}
