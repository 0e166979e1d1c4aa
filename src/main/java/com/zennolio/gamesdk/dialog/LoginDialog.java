/*
 * Login dialog that shows one of three child views in a single container: account login, quick
 * registration or phone login. initView finds the title, container and version views and builds
 * one IClickCallback that every child receives and uses to switch screens. It then picks the first
 * screen with showLoginView. Each switch clears the container before adding the new child and sets
 * the title to match. Touching outside never closes the dialog, and when getBooleanFromMateData
 * reports XINXIN_LOGINDIALOG as true, back cannot cancel it either.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog extends BaseDialogFragment {
    private final String MSGLOGIN = "短信登录";
    private final String CDEOLOGIN = "手机登录";
    private LinearLayout mBaseChildView;
    private IClickCallback mIClickCallback;
    private TextView xinxin_tv_title,xinxin_tv_version_code;
    private ImageView xinxin_iv_title;



    /**
     * Scales dp by the display density and adds 0.5 before the int cast to round to the nearest
     * pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dip2px( float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Children fill the container's width and take their own height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * No inflate-finish report is attached here; the phone-login callback sends its own report
     * before calling this.
     */
    private void showPhoneLoginView() {
        LoginByPhoneNunView childView = new LoginByPhoneNunView(mContext,mIClickCallback);
        xinxin_tv_title.setText("手机登录");
        mBaseChildView.addView(childView,getChildViewParams());
    }

    /**
     * 显示账号登录界面
     */
    private void showAccountLoginView() {
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext,mIClickCallback);
        //用户打开账号登录界面的时候进行上报
        addViewInflateFinishReport(loginByAccountView,"30");
        xinxin_tv_title.setText("账号登录");
        mBaseChildView.addView(loginByAccountView,getChildViewParams());
    }

    /**
     * 显示快速注册界面
     */
    private void showRegisterQuickView() {
        RegisterQuickView registerQuickView = new RegisterQuickView(mContext,mIClickCallback);
        //用户打开快速注册界面进行上报
        addViewInflateFinishReport(registerQuickView,"20");
        xinxin_tv_title.setText("账号注册");
        mBaseChildView.addView(registerQuickView,getChildViewParams());
    }

    @Override
    public void dismiss() {
        // Dismissing with state loss allowed avoids the exception a plain dismiss throws once the
        // host activity has saved its state.
        super.dismissAllowingStateLoss();
    }

    //根据登录平台标识、应用宝配置和本地账号决定显示登录还是注册界面
    private void showLoginView(){
        boolean isYYB = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYYB);
        // Account login is chosen when any of three holds: the platform flag is "1" and isXinXin()
        // returns false, the XINXIN_IS_YYB_GUIDE flag is true, or stored login info has at least
        // one entry. For example, with flag "0", the guide flag off and no stored accounts, quick
        // registration is shown.
        if ((XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin())//登录平台标识为1且不是XinXin
                || isYYB//应用宝引导配置
                || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)//存在本地用户
        ){
            //显示账号登录界面
            showAccountLoginView();
            return;
        }
        //否则显示快速注册界面
        showRegisterQuickView();
    }

    @Override
    public String getLayoutId() {
        return "xinxin_login_child";
    }

    @Override
    public void initView(View root) {
        xinxin_tv_title = root.findViewById(XxUtils.addRInfo("id","xinxin_tv_title"));
        mBaseChildView = root.findViewById(XxUtils.addRInfo("id","xinxin_linearlayout_logincontrol"));
        xinxin_tv_version_code = root.findViewById(XxUtils.addRInfo("id","xinxin_tv_version_code"));
        // The version view is null-checked, so layouts without it still work.
        if (xinxin_tv_version_code != null) xinxin_tv_version_code.setText(XxBaseInfo.gVersion);
        // Built before showLoginView, so the first child already gets a non-null callback. The
        // account and phone switches send a report first; the registration switch does not.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }
        };
        showLoginView();
    }

    /**
     * Without the super call, DialogFragment writes none of its own entries, such as the dialog's
     * saved state and cancelable flag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onStart() {
        super.onStart();
        // A failure while reading the flag or configuring the dialog is printed instead of ending
        // onStart.
        try {
            if (getDialog() != null){
                getDialog().setCanceledOnTouchOutside(false);// 点击外部不销毁
                if (mContext != null){
                    // 登录框只能通过关闭按钮去关闭
                    if (XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")){
                        getDialog().setCancelable(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on each dismissal, whether through dismiss(), back, or any other cancel path.
        LogReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
