/*
 * Shows a login dialog with three tabs (quick register, account login and phone login), each of
 * which swaps in a different panel inside one shared container. initView looks up the views,
 * builds the tab lists and a callback for the panels, then calls showLoginView to pick the first
 * panel. Tab clicks (onClick) and panel callbacks take the same path: they clear the container,
 * report where the code sends a code, and add the new panel. Only tab clicks change the tab
 * highlight. onStart sets the window size and cancel rules, and dismissal reports and unregisters
 * from EventBus.
 */
package com.zennolio.skin.ss.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoginDialog_qudao_ss extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mBaseChildView;
    private IClickCallback mIClickCallback;
    private TextView ss_xinxin_tv_title;
    private LinearLayout ss_xinxin_ll_register;
    private LinearLayout ss_xinxin_ll_login;
    private LinearLayout ss_xinxin_ll_phone;
    private TextView ss_xinxin_tv_register;
    private TextView ss_xinxin_tv_login;
    private TextView ss_xinxin_tv_phone;
    /**
     * Parallel to llViews: the entry at index i is the label inside the tab at index i, and
     * showClickBg depends on this pairing.
     */
    private List<TextView> tvViews;
    private List<View> llViews;

    @Override
    public String getLayoutId() {
        return "ss_xinxin_login_child";
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initView(View childView) {
        ss_xinxin_tv_title = (TextView) childView.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_title"));
        ss_xinxin_ll_register = (LinearLayout) childView.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_register"));
        ss_xinxin_ll_login = (LinearLayout) childView.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_login"));
        ss_xinxin_ll_phone = (LinearLayout) childView.findViewById(XxUtils.addRInfo("id", "ss_xinxin_ll_phone"));
        ss_xinxin_tv_register = (TextView) childView.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_register"));
        ss_xinxin_tv_login = (TextView) childView.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_login"));
        ss_xinxin_tv_phone = (TextView) childView.findViewById(XxUtils.addRInfo("id", "ss_xinxin_tv_phone"));
        ss_xinxin_ll_register.setOnClickListener(this);
        ss_xinxin_ll_login.setOnClickListener(this);
        ss_xinxin_ll_phone.setOnClickListener(this);
        // Both lists are filled in the same register, login, phone order so their indexes match.
        tvViews = new ArrayList<>();
        tvViews.add(ss_xinxin_tv_register);
        tvViews.add(ss_xinxin_tv_login);
        tvViews.add(ss_xinxin_tv_phone);
        llViews = new ArrayList<>();
        llViews.add(ss_xinxin_ll_register);
        llViews.add(ss_xinxin_ll_login);
        llViews.add(ss_xinxin_ll_phone);

        mBaseChildView = (LinearLayout) childView
                .findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        // Handed to each panel so a panel can switch the dialog to another panel. These paths
        // never call showClickBg, so the tab highlight stays where it was.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickRegister() {
                // Each show method only adds a view, so the container is cleared first; otherwise
                // the panels would stack up.
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }
        };

        // Runs last because it needs the callback, the container and both lists to be set.
        showLoginView();

    }

    /**
     * 显示注册VIEW
     */
    private void showRegisterQuickView() {
        ss_xinxin_tv_title.setText("账号注册");
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext, mIClickCallback);
        // Ties the inflate report "20" to this panel before it is attached.
        addViewInflateFinishReport(registerQuickView, "20");
        mBaseChildView.addView(registerQuickView, getChildViewParams());
    }

    /***
     * 切换显示不同的背景文字样式
     * @param chooseView
     */
    private void showClickBg(View chooseView) {
        // Highlights only the tab that is the same object as chooseView and resets the other two.
        // If chooseView is not in the list, every tab shows the normal style.
        for (int i = 0; i < llViews.size(); i++) {
            if (chooseView == llViews.get(i)) {
                llViews.get(i).setBackgroundResource(XxUtils.addRInfo("drawable", "ss_xinxin_login_dialog_text_bg_sel"));
                tvViews.get(i).setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "xinxin_white")));
            } else {
                llViews.get(i).setBackgroundResource(XxUtils.addRInfo("drawable", "ss_xinxin_login_dialog_text_bg_normal"));
                tvViews.get(i).setTextColor(mContext.getResources().getColor(XxUtils.addRInfo("color", "ss_xinxin_text_color_normal")));
            }
        }
    }

    /**
     * Each panel fills the container's width and takes only the height it needs.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示登陆VIEW
     */
    private void showAccountLoginView() {
        ss_xinxin_tv_title.setText("账号登录");
        LoginByAccountView accountLoginView = new LoginByAccountView(mContext, mIClickCallback);
        addViewInflateFinishReport(accountLoginView, "30");
        mBaseChildView.addView(accountLoginView, getChildViewParams());
    }

    /**
     * 显示手机登陆VIEW
     */
    private void showPhoneLoginView() {
        ss_xinxin_tv_title.setText("手机登录");
        LoginByPhoneNunView phoneLoginView = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(phoneLoginView, getChildViewParams());
    }

    /**
     * 显示登陆的区别
     */
    private void showLoginView() {
        // Reads a boolean from app metadata that, when true, forces the account login panel.
        boolean isYYBGuideTrue = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYYBGuideTrue);
        //在渠道登陆 判断是否存在账号
        if ((XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1")
                && !XxConnectSDK.getInstance().isXinXin())
                || isYYBGuideTrue
                || LoginInfoUtils.getLoginInfoFormSDCard() != null
                && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0) {
            showAccountLoginView();
            showClickBg(ss_xinxin_ll_login);
        } else {
            // With none of those conditions met, the user starts on quick register.
            showRegisterQuickView();
            showClickBg(ss_xinxin_ll_register);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills dm with the display size before the window is sized.
        DisplayMetrics dm = new DisplayMetrics();
        (getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width becomes 90% of the shorter screen side, so 1920x1080 landscape and 1080x1920
            // portrait both give 972 px.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        // Any exception from the metadata read or the dialog calls is caught and printed, so
        // onStart still finishes.
        try {
            if (getDialog() != null) {
                // Touching outside never closes the dialog. The back key still can unless the
                // metadata flag below is true.
                getDialog().setCanceledOnTouchOutside(false);
                if (mContext != null) {
                    if (XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                        getDialog().setCancelable(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does not call super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        /**
         * 用户关闭登陆窗口之后上报
         */
        LogReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        // Any dismiss() call becomes dismissAllowingStateLoss, so it does not throw if it comes
        // after the host's state was saved.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters again here as well as in onDismiss, covering teardown that happens without a
        // dismiss.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity against the three tabs. The report codes match those in
        // mIClickCallback.
        if (v == ss_xinxin_ll_register) {
            mBaseChildView.removeAllViews();
            showRegisterQuickView();
        } else if (v == ss_xinxin_ll_login) {
            mBaseChildView.removeAllViews();
            LogReportUtils.getDefault().onIntervalReport("100");
            showAccountLoginView();
        } else if (v == ss_xinxin_ll_phone) {
            mBaseChildView.removeAllViews();
            LogReportUtils.getDefault().onIntervalReport("70");
            showPhoneLoginView();
        }
        // Runs for every clicked view, so the tab just chosen is highlighted after its panel is
        // added.
        showClickBg(v);
    }
}
