/*
 * A login dialog that shows one of three child views inside the mBaseChildView container: quick
 * register, account login or phone login. Two switch links sit beside it. Each show method sets
 * the title and both link labels, then adds its view, so callers clear the container first. Child
 * views switch through mIClickCallback, while the links switch in onClick according to their
 * current label. The dialog registers with EventBus in initView and receives LoginEvent on the
 * main thread: code 1 closes it, and code 2 shows a toast and the phone login view.
 */
package com.zennolio.skin.mx.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

public class LoginDialog_mx extends BaseDialogFragment implements View.OnClickListener {
    private LinearLayout mBaseChildView;
    private LinearLayout mx_xinxin_ll_register;
    private LinearLayout mx_xinxin_ll_phone;
    private TextView mPhoneLogin;
    private TextView mQuickRegister;
    private TextView xinxin_tv_title;
    /**
     * Given to every child view so it can ask for a switch. Each method clears the container
     * before adding the next view, so the views never stack.
     */
    private IClickCallback mIClickCallback;

    @Override
    public String getLayoutId() {
        return "mx_xinxin_login_child";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touching outside never closes the dialog. Back and cancel are also blocked when
        // XXHttpUtils.getBooleanFromMateData returns true for "XINXIN_LOGINDIALOG". Any exception
        // is only printed, and the dialog then keeps whatever was already set.
        try{
            if(getDialog() != null){
                getDialog().setCanceledOnTouchOutside(false);
                if(mContext != null && XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")){
                    getDialog().setCancelable(false);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        // Registration happens here; unregistering is done in both onDismiss and onDestroy.
        EventBus.getDefault().register(this);
        mBaseChildView = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        mx_xinxin_ll_register = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_ll_register"));
        mx_xinxin_ll_phone = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_ll_phone"));
        mx_xinxin_ll_phone.setOnClickListener(this);
        mx_xinxin_ll_register.setOnClickListener(this);
        mPhoneLogin = (TextView) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_tv_phone"));
        mQuickRegister = (TextView) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_tv_register"));
        xinxin_tv_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        mIClickCallback = new IClickCallback() {
            //账号登录
            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }

            //手机快捷登录
            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }

            //帐号注册
            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }
        };
        // Chooses the first child view to show.
        showLoginView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogReportUtils.getDefault().onIntervalReport("40");
        // Unregistering on dismiss stops login events from reaching a dialog that is already
        // closed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // The container is cleared before dispatch. If a label matches none of the three strings,
        // the container stays empty.
        mBaseChildView.removeAllViews();
        if (v == mx_xinxin_ll_phone) {
            // Links are dispatched by their current label, which the show methods rewrite. For
            // example, after showRegisterQuickView the register link reads "账号登录", so tapping it
            // opens account login.
            if (mPhoneLogin.getText().equals("手机登录")) {
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            } else if (mPhoneLogin.getText().equals("账号注册")) {
                showRegisterQuickView();
            } else if (mPhoneLogin.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }
        } else if (v == mx_xinxin_ll_register) {
            if (mQuickRegister.getText().equals("手机登录")) {
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            } else if (mQuickRegister.getText().equals("账号注册")) {
                showRegisterQuickView();
            } else if (mQuickRegister.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }
        }
    }

    /**
     * Picks the account login view when the string resource is_yyb_guide exists and reads true, or
     * when saved login info is found; otherwise it picks quick register.
     */
    private void showLoginView() {
        //是否是应用宝渠道
        boolean is_yyb_guide = false;
        try {
            // getIdentifier returns 0 when the resource is missing, so the lookup is skipped.
            // Boolean.valueOf gives true only for "true", ignoring case.
            if (mContext.getResources().getIdentifier("is_yyb_guide", "string", mContext.getPackageName()) > 0) {
                is_yyb_guide = Boolean.valueOf(mContext.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        }catch (Exception e){
            e.printStackTrace();
            is_yyb_guide = false;
        }
        Log.i("xinxin", "is_yyb_guide:" + is_yyb_guide);
        if (is_yyb_guide || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }

    /**
     * 快捷注册
     */
    private void showRegisterQuickView() {
        RegisterQuickView quickView = new RegisterQuickView(mContext, mIClickCallback);
        // Quick register reports "20" and account login reports "30"; the phone login view is
        // added without such a report.
        addViewInflateFinishReport(quickView, "20");
        xinxin_tv_title.setText("账号注册");
        mPhoneLogin.setText("手机登录");
        mQuickRegister.setText("账号登录");
        mBaseChildView.addView(quickView, getChildViewParams());
    }


    /**
     * 账号登录
     */
    private void showAccountLoginView() {
        xinxin_tv_title.setText("账号登录");
        mPhoneLogin.setText("手机登录");
        mQuickRegister.setText("账号注册");
        LoginByAccountView loginByAccountView = new LoginByAccountView(mContext, mIClickCallback);
        addViewInflateFinishReport(loginByAccountView, "30");
        mBaseChildView.addView(loginByAccountView, getChildViewParams());
    }

    /**
     * 手机登录
     */
    private void showPhoneLoginView() {
        LoginByPhoneNunView loginByPhoneNunView = new LoginByPhoneNunView(mContext, mIClickCallback);
        xinxin_tv_title.setText("手机登录");
        mPhoneLogin.setText("账号登录");
        mQuickRegister.setText("账号注册");
        mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());
    }


    /**
     * EventBus delivers onEventMainThread methods on the main thread, so views can be changed
     * here. Codes other than 1 and 2 are ignored.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent.getCode() == 1) {
            dismiss();
        } else if (loginEvent.getCode() == 2) {
            // The toast asks the user to check that the SIM card works and SMS permission is on.
            // The phone view is then rebuilt without changing the title or link labels.
            ToastUtils.toastShow(mContext,"请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            LoginByPhoneNunView loginByPhoneNunView = new LoginByPhoneNunView(mContext, mIClickCallback);
            mBaseChildView.addView(loginByPhoneNunView, getChildViewParams());
        }
    }

    /**
     * New params on each call: full width and content height, so each child fills the container
     * horizontally.
     */
    private LinearLayout.LayoutParams getChildViewParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, density 2.75
        // and 10 dp give 27.5 + 0.5 = 28 px.
        return (int) ((mContext.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }
}
