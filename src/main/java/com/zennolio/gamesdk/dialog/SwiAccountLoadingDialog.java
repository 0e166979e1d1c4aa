/*
 * Shows a short logging-in screen with the user's name and a button to switch account, and reports
 * a timeout to its callback if the user does nothing. startTimer runs a java.util.Timer whose task
 * only posts an empty message. mHandler then counts down and dismisses on the thread the dialog
 * was created on. Clicking the button stops the timer, calls swiAccount and dismisses.
 * setSwiAccountCallBack must be called before the view is built, since initView uses the name.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialogFragment implements View.OnClickListener {


    private Button xinxin_btn_swi_account;
    private SwiAccountCallBack swiAccountCallBack;
    /**
     * Milliseconds left. mHandler subtracts 1000 per message and fires the timeout once the value
     * drops below zero.
     */
    private long duration = 2000;
    private TimerTask mTask;
    private Timer mTimer;
    private String name;
    private TextView xinxin_tv_loading_text;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With messages at 0, 1000 and 2000 ms, duration goes from 2000 to 1000, then 0, then
            // -1000, so the timeout fires on the third message, about two seconds after start.
            duration = duration - 1000;
            if (duration < 0) {
                // Stops the timer before dismissing so the task stops posting messages.
                stopTimer();
                dismissAllowingStateLoss();
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };
    private LinearLayout ll_top;

    private void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_swiaccountloading";
    }

    @Override
    public void initView(View view) {
        xinxin_btn_swi_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_swi_account"));
        ll_top = view.findViewById(XxUtils.addRInfo("id", "ll_top"));
        LinearLayout.LayoutParams ll_top_params = (LinearLayout.LayoutParams) ll_top.getLayoutParams();
        // The listed skins drop the background dim and keep the layout's top margin. Other skins
        // set a top margin of 16 px, plus the status bar height when the screen is portrait and
        // has a notch.
        switch (XxBaseInfo.gXinxinLogo) {
            case "rural":
            case "qiji2":
            case "shiqi":
            case "qiji":
            case "maoxian":
            case "redpacket":
                getDialog().getWindow().setDimAmount(0);
                break;
            default:
                if (mContext != null && XxUtils.getScreenOrientation(mContext) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && NotchUtils.hasNotch(mContext)) {
                    ll_top_params.topMargin = NotchUtils.getStatusBarHeight(mContext) + 16;
                } else {
                    ll_top_params.topMargin = 16;
                }
                break;
        }
        ll_top.setLayoutParams(ll_top_params);

        xinxin_btn_swi_account.setVisibility(View.VISIBLE);
        xinxin_btn_swi_account.setOnClickListener(this);
        xinxin_tv_loading_text = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));

        // A null name prints as "null" through string concatenation.
        xinxin_tv_loading_text.setText("亲爱的" + name + "，登录中");
        startTimer();

    }

    @Override
    public void onClick(View v) {
        stopTimer();
        swiAccountCallBack.swiAccount();
        dismiss();

    }


    @Override
    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // The dialog window is flagged full screen so it covers the status bar.
                getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // -1 is MATCH_PARENT for setLayout.
                int width = -1;
                int height = -1;
                switch (XxBaseInfo.gXinxinLogo) {
                    case "rural":
                    case "qiji2":
                    case "shiqi":
                    case "qiji":
                    case "maoxian":
                    case "redpacket":
                        width = dm.widthPixels;
                        height = -1;
                        break;
                    default:
                        width = (int) (dm.widthPixels * 0.8);
                        height = dm.heightPixels;
                        break;
                }
                // Landscape ignores the skin choice and uses half the screen width at full height.
                // Only portrait uses the width and height picked above; for example, 1080x2340
                // with a default skin gives 864x2340.
                if (dm.widthPixels > dm.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), dm.heightPixels);
                } else {
                    getDialog().getWindow().setLayout(width, height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSwiAccountCallBack(SwiAccountCallBack swiAccountCallBack, String name) {
        this.swiAccountCallBack = swiAccountCallBack;
        this.name = name;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        super.show(manager, tag);
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // Delay 0 and period 1000 ms, so the first message is posted at once. The Timer runs on
        // its own thread, which is why the work goes through mHandler.
        mTimer.schedule(mTask, 0, 1000);
    }
}
