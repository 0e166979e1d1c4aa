/*
 * Asks the user to confirm leaving the game. The left view reports "660" and passes result 34 to
 * the exit listener set by setExitListener, or to the SDK if none is set. The right view reports
 * "650" and only closes the dialog. The listener must be set before the user taps exit to be used.
 * onStart sizes the window from the screen metrics and the XxBaseInfo.gXinxinLogo setting.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

public class XxExitDialog extends BaseDialogFragment {

    private TextView tvExit;
    private TextView tvContinue;
    /**
     * Optional. While it is null, exit goes straight to XXSDK.getInstance().onResult.
     */
    private XxExitListener xxExitListener;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_exit";
    }

    @Override
    public void initView(View view) {
        // Reuses the left/right id names of the common alert layout: the left view is exit and the
        // right view is continue.
        tvExit = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        tvContinue = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit reports "660", then tells the exit listener (without one, sends result
                // code 34 to the SDK) before dismissing. Continue only reports "650" and dismisses.
                LogReportUtils.getDefault().onIntervalReport("660");
                if (xxExitListener != null) {
                    xxExitListener.exitSuccess(34);
                } else {
                    XXSDK.getInstance().onResult(34, "exit success");
                }
                dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogReportUtils.getDefault().onIntervalReport("650");
                dismiss();
            }
        });
        // Hands the inflated view and the code "640" to the base class's inflate-finished report,
        // after both click handlers are in place.
        addViewInflateFinishReport(view, "640");
    }

    public void setExitListener(XxExitListener xxExitListener) {
        this.xxExitListener = xxExitListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only the height uses this ratio; the width is always 0.8 of the shorter side.
        double widthAndHeightPercent = 0.8;
        if ("female".equals(XxBaseInfo.gXinxinLogo) || "maoxian".equals(XxBaseInfo.gXinxinLogo)) {
            widthAndHeightPercent = 0.5;
        }
        // Skipped when there is no dialog or window yet, leaving the layout's own size.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both branches use the shorter screen side. For example, 1920x1080 in landscape gives
            // 864x864, or 864x540 for the female or maoxian logo.
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.8), (int) (metrics.heightPixels * widthAndHeightPercent));
            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.8), (int) (metrics.widthPixels * widthAndHeightPercent));
            }
        }
    }
}
