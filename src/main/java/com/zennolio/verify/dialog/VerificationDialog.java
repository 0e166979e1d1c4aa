/*
 * Shows a non-cancelable dialog in which the user taps the characters of a four-character text
 * picked at random from a base string. When the tap view reports a pass, the listener is notified
 * and the dialog is dismissed; on a fail, the listener is notified and new text is picked. The
 * refresh button picks new text and redraws the view. onStart sizes the window from the shorter
 * screen side.
 */
package com.zennolio.verify.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.verify.TapVerificationView;
import com.zennolio.verify.listener.OnVerifyListener;
import com.zennolio.verify.listener.VerifyAfterListern;

import java.util.Random;

public class VerificationDialog extends BaseDialogFragment {
    /**
     * Default source of the target text; setBaseText can replace it.
     */
    private String baseText = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";
    private TapVerificationView tapVerificationView;
    private Button btnRefreshVerify;
    private VerifyAfterListern verifyAfterListern;
    private TextView tvVerifyText;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_verification";
    }

    @Override
    public void initView(View view) {
        tapVerificationView = (TapVerificationView) view.findViewById(XxUtils.addRInfo("id", "tapVerificationView"));
        tapVerificationView.setVerifyListener(new OnVerifyListener() {
            @Override
            public void onResult(boolean isPass) {
                // The listener callback and the interval report are sent only when a listener is
                // set. A pass dismisses the dialog either way.
                if (isPass) {
                    if (verifyAfterListern != null) {
                        verifyAfterListern.verifySuccessfully();
                        LogReportUtils.getDefault().onIntervalReport("690");
                    }
                    dismissAllowingStateLoss();
                } else {
                    if (verifyAfterListern != null) {
                        verifyAfterListern.verificationFailed();
                        LogReportUtils.getDefault().onIntervalReport("700");
                    }
                    setVerifyText();
                }
            }
        });
        tvVerifyText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tvVerifyText"));
        btnRefreshVerify = (Button) view.findViewById(XxUtils.addRInfo("id", "btnRefreshVerify"));
        btnRefreshVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVerifyText();
                tapVerificationView.reDrew();
            }
        });
        setCancelable(false);
        setVerifyText();
        LogReportUtils.getDefault().onIntervalReport("680");
    }

    /**
     * Picks a random start in [0, length - 5) and takes four characters from there. For example, a
     * 6-character base gives nextInt(1) = 0 and uses characters 0 to 3. The same text goes to the
     * tap view and to the label. Any exception is caught and printed, which leaves the previous
     * text in place.
     */
    private void setVerifyText() {
        try {
            Random random = new Random();
            int beginIndex = random.nextInt((baseText.length() - 4 - 1));
            String verfyText = baseText.substring(beginIndex, beginIndex + 4);
            tapVerificationView.setVerifyText(verfyText);
            tvVerifyText.setText(verfyText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both dimensions come from the shorter side. A 1080x1920 portrait screen gives a
            // window of 864 by 896 (1080 × 0.8 and 1080 × 0.83, truncated), and a 1920x1080
            // landscape screen gives the same size.
            if (dm.widthPixels > dm.heightPixels) {  //横屏
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.83));
            } else {   //竖屏
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.83));
            }
        }
    }

    /**
     * Null, empty and texts of five or fewer characters are ignored. This keeps the nextInt bound
     * in setVerifyText at 1 or more.
     */
    public void setBaseText(String baseText) {
        if (!TextUtils.isEmpty(baseText) && baseText.length() > 5) {
            this.baseText = baseText;
        }
    }

    public void setVerifyAfterListern(VerifyAfterListern verifyAfterListern) {
        this.verifyAfterListern = verifyAfterListern;
    }
}
