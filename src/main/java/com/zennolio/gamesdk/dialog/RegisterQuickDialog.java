/*
 * Shows a guest account's name and password after quick registration, and closes itself after four
 * seconds or on a tap. setData must supply the account and password before initView writes them
 * into the two hint views. The skin in XxBaseInfo.gXinxinLogo picks the close path. The default
 * path uses the close icon plus a Handler runnable, and the listed skins use the go button plus a
 * CountDownTimer that labels it. Every close path first saves a bitmap of the dialog view to the
 * gallery and then dismisses. onDismiss and onDestroy both cancel the pending runnable and timer,
 * so neither fires on a closed dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 游客注册成功的弹框提示
 */
public class RegisterQuickDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_account_hint;
    private TextView xinxin_psd_hint;
    private String account;
    private String psd;
    private View view;
    public final static String REG_SUC_DIALOG_TAG = "xxRegisterQuickDialog";
    private CancelCallback cancelCallback;
    private ImageView xinxin_iv_close_dia;
    private Button xinxin_btn_go;
    private Handler handler;
    private Runnable runnable;
    private CountDownTimer countDownTimer;
    private Context context;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_register_quick";
    }

    @Override
    public void initView(final View view) {
        try {
            // The back key and outside touches do not close the dialog, so the user closes it
            // through the shown control or waits for the auto close.
            setCancelable(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        this.view = view;
        switch (XxBaseInfo.gXinxinLogo) {
            // "rural" shares the default branch, so any skin not listed below gets the close icon
            // and the delayed runnable.
            case "rural":
            default:
                xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
                xinxin_iv_close_dia.setOnClickListener(this);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Draws the view into its drawing cache so the saved image is what the
                            // dialog shows, including the account and password text. A failed save
                            // is only logged, and the dialog still closes.
                            view.setDrawingCacheEnabled(true);
                            view.buildDrawingCache();
                            Bitmap drawingCache = view.getDrawingCache();
                            ScreenshotUtils.saveImageToGallery(XXSDKContext.getCurrentActivity(), drawingCache);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissAllowingStateLoss();
                    }
                };
                handler = new Handler();
                // Closes the dialog 4000 ms after the view is set up, unless a tap or dismissal
                // comes first. Removing it in onDismiss and onDestroy keeps it from running later.
                handler.postDelayed(runnable, 4000);
                break;
            case "redpacket":
            case "qiji":
            case "qiji2":
            case "mori":
            case "female":
            case "maoxian":
            case "ecy":
            case "shiqi":
                xinxin_btn_go = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_go"));
                xinxin_btn_go.setOnClickListener(this);
                delayClose();
                break;
        }
        // Runs for every skin after the switch, so both layouts must contain the account and
        // password hint views.
        xinxin_account_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        xinxin_account_hint.setText(account);
        xinxin_psd_hint = view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        xinxin_psd_hint.setText(psd);
    }

    @Override
    public void onClick(View v) {
        // The close icon and the go button are handled alike: save the screenshot, then
        // dismissAllowingStateLoss so closing also works after the activity has saved its state.
        try {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap drawingCache = view.getDrawingCache();
            ScreenshotUtils.saveImageToGallery(XXSDKContext.getCurrentActivity(), drawingCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tells the owner the dialog has gone, whether by tap, timer or any other dismissal.
        if (cancelCallback != null) {
            cancelCallback.dismissCallback();
        }
        try {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public void setCancelCallback(CancelCallback cb) {
        cancelCallback = cb;
    }

    public interface CancelCallback {
        void dismissCallback();
    }

    /**
     * Must be called before the view is built, because initView copies the account and password
     * into the hint views at that point.
     */
    public void setData(Context context, String account, String psd) {
        this.account = account;
        this.psd = psd;
        this.context = context;
    }

    private void delayClose() {
        // Counts down 4000 ms with a tick each second. The label shows whole seconds left, so 2950
        // ms left displays 2. onFinish repeats the screenshot-and-dismiss step.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                xinxin_btn_go.setText("进入游戏(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                try {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap drawingCache = view.getDrawingCache();
                    ScreenshotUtils.saveImageToGallery(XXSDKContext.getCurrentActivity(), drawingCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissAllowingStateLoss();
            }
        }.start();
    }
}
