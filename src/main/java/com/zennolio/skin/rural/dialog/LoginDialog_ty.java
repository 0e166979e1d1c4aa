/*
 * A login dialog fragment that shows one of three child screens at a time: account login, phone
 * login or quick registration. Each header button tap, and each request from a child screen,
 * clears the container, sets the header buttons and title for the new screen, and adds a new child
 * view. When the manifest metadata holds both a WeChat and a QQ app id, it also shows QQ and
 * WeChat buttons and sets up OAuth. The OAuth result is posted to a server endpoint, and a
 * successful reply is stored as the global session along with saved credentials. initView must run
 * first, because every later step uses the views and the callback it binds.
 */
package com.zennolio.skin.rural.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXActivityCallback;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.thirdlogin.OauthAPICallback;
import com.zennolio.thirdlogin.OauthApi;
import com.zennolio.thirdlogin.pojo.AuthRespBean;

public class LoginDialog_ty extends BaseDialogFragment implements View.OnClickListener {

    private TextView ty_iv_title;
    private Button ty_btn_account_register;
    private Button ty_btn_account_login;
    private Button ty_btn_account_login_right;
    private Button ty_btn_phone_login;


    /**
     * Container for the current child screen. Every switch calls removeAllViews before a show
     * method adds a new child, so it holds at most one screen.
     */
    private LinearLayout mBaseChildView;
    /**
     * Passed to each child view so the child can ask for a screen switch. Its three branches match
     * onClick, including the interval report codes "100" for account login and "70" for phone
     * login.
     */
    private IClickCallback mIClickCallback;
    /**
     * Looked up only in initTencent when both app ids are valid; otherwise these stay null.
     */
    private Button ty_xinxin_btn_qq_login;
    private Button ty_xinxin_btn_wx_login;

    /**
     * The body is empty and super is not called, so no fragment state is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Full width and content height; a new params object is built for each child added.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    @SuppressWarnings("all")
    public void initView(View view) {
        // View ids are resolved at runtime by name through XxUtils.addRInfo with type "id", so the
        // layout must define these exact names.
        ty_iv_title= ((TextView) view.findViewById(XxUtils.addRInfo("id","ty_iv_title")));

        ty_btn_account_register= (Button) view.findViewById(XxUtils.addRInfo("id","ty_btn_account_register"));
        ty_btn_account_login= (Button) view.findViewById(XxUtils.addRInfo("id","ty_btn_account_login"));
        ty_btn_account_login_right= (Button) view.findViewById(XxUtils.addRInfo("id","ty_btn_account_login_right"));
        ty_btn_phone_login= (Button) view.findViewById(XxUtils.addRInfo("id","ty_btn_phone_login"));


        ty_btn_account_register.setOnClickListener(this);
        ty_btn_account_login.setOnClickListener(this);
        ty_btn_account_login_right.setOnClickListener(this);
        ty_btn_phone_login.setOnClickListener(this);

        mBaseChildView = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));

        // Each branch clears the container before showing the next screen; without that, views
        // would pile up in the LinearLayout.
        mIClickCallback = new IClickCallback() {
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

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }
        };
        //获取qq微信
        initTencent(view);
        // Runs last because every show method sets the visibility of the header buttons bound
        // above.
        showLoginView();
    }



    /**
     * Forwards activity results to OauthApi so the QQ/WeChat flows can finish. It is registered
     * with XXSDK only when initTencent finds both ids.
     */
    XXActivityCallback activityCallback = new XXActivityCallbackAdapter() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            OauthApi.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    };
    private String wxappid;
    private String qqAppId;

    /**
     * 获取腾讯的APPID
     */
    private void initTencent(View view){
        wxappid = XXHttpUtils.getStringFromMateData(mContext,"XX_WX_APPID");
        // If the metadata lookup gives null, string concatenation turns it into the text "null",
        // which the next check rejects.
        qqAppId = XXHttpUtils.getObjectFromMateData(mContext, "XX_QQ_APPID")+"";
        // Both ids must be non-empty and not "null"; if either fails, the third-party buttons keep
        // their layout visibility and get no click listener.
        if(!TextUtils.isEmpty(wxappid) && !TextUtils.isEmpty(qqAppId) && !"null".equals(wxappid) && !"null".equals(qqAppId)){
            Log.e("xinxin", "initTencent: "+wxappid+"...."+qqAppId );
            ty_xinxin_btn_qq_login = (Button) view.findViewById(XxUtils.addRInfo("id", "ty_xinxin_btn_qq_login"));
            ty_xinxin_btn_wx_login = (Button) view.findViewById(XxUtils.addRInfo("id", "ty_xinxin_btn_wx_login"));
            ty_xinxin_btn_qq_login.setVisibility(View.VISIBLE);
            ty_xinxin_btn_wx_login.setVisibility(View.VISIBLE);
            ty_xinxin_btn_wx_login.setOnClickListener(this);
            ty_xinxin_btn_qq_login.setOnClickListener(this);
            // OauthApi is initialized before the result callback is registered, so forwarded
            // results always reach an initialized instance.
            OauthApi.initialize(mContext, wxappid, qqAppId);
            XXSDK.getInstance().setActivityCallback(activityCallback);
        }else{
            Log.e("xinxin", "initTencent id is null");
        }
    }

    private void showLoginView() {
        boolean isYybGuide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:"+isYybGuide);
        //满足条件时直接显示账号登录
        if ((XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") && !XxConnectSDK.getInstance().isXinXin())
                || isYybGuide
                || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)//本地有已经登录过的账号
                ) {
            showAccountLoginView();
        } else {//否则显示快速注册
            showRegisterQuickView();
        }

    }

    //账号登录
    private void showAccountLoginView() {
        // On the account screen, register and phone login are offered. Both account-login buttons
        // are hidden because the user is already there.
        ty_btn_account_register.setVisibility(View.VISIBLE);
        ty_btn_phone_login.setVisibility(View.VISIBLE);//账号登录界面 点击进入手机登录界面
        ty_btn_account_login.setVisibility(View.GONE);// 手机登录/注册界面 点击进入账号登录

        ty_btn_account_login_right.setVisibility(View.GONE);

        ty_iv_title.setText("账号登录");
        LoginByAccountView mLoginByAccountView = new LoginByAccountView(mContext, mIClickCallback);
        // Report code "30" is tied to the account view; registration uses "20", and the phone view
        // adds no such report.
        addViewInflateFinishReport(mLoginByAccountView, "30");
        mBaseChildView.addView(mLoginByAccountView, getChildViewParams());

    }

    //手机号登录
    private void showPhoneLoginView() {
        // On the phone screen, the right-hand account-login button replaces the left one, and
        // register stays available.
        ty_btn_account_login.setVisibility(View.GONE);
        ty_btn_phone_login.setVisibility(View.GONE);

        ty_btn_account_register.setVisibility(View.VISIBLE);//手机登录界面 点账号注册
        ty_btn_account_login_right.setVisibility(View.VISIBLE);//点击账号登录
        ty_iv_title.setText("手机登录");
        LoginByPhoneNunView mLoginByCellphoneNumView = new LoginByPhoneNunView(mContext, mIClickCallback);

        mBaseChildView.addView(mLoginByCellphoneNumView, getChildViewParams());
    }

    //快速注册
    private void showRegisterQuickView() {
        // On the register screen, only the left account-login button and the phone button are
        // shown.
        ty_btn_account_register.setVisibility(View.GONE);
        ty_btn_account_login_right.setVisibility(View.GONE);

        ty_btn_account_login.setVisibility(View.VISIBLE);
        ty_btn_phone_login.setVisibility(View.VISIBLE);
        ty_iv_title.setText("账号注册");

        RegisterQuickView mRegisterQuickView = new RegisterQuickView(mContext, mIClickCallback);

        addViewInflateFinishReport(mRegisterQuickView, "20");

        mBaseChildView.addView(mRegisterQuickView, getChildViewParams());

    }

    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncation; for example, 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss, so dismissing after the host has saved its state does not
        // throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (getDialog() != null) {
                // Touching outside never cancels the dialog. The back key is blocked only when the
                // XINXIN_LOGINDIALOG metadata is true. Any exception here is printed and otherwise
                // ignored.
                getDialog().setCanceledOnTouchOutside(false);
                if (mContext != null && XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG")) {
                    getDialog().setCancelable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference. Screen switches form one else-if chain, while the
        // third-party checks are separate ifs; when initTencent skipped setup, those fields are
        // null and never equal the clicked view.
        if (v == ty_btn_account_register) {
            mBaseChildView.removeAllViews();
            showRegisterQuickView();
        } else if (v == ty_btn_account_login || v == ty_btn_account_login_right ) {
            mBaseChildView.removeAllViews();
            LogReportUtils.getDefault().onIntervalReport("100");
            showAccountLoginView();
        } else if (v == ty_btn_phone_login ) {
            mBaseChildView.removeAllViews();
            LogReportUtils.getDefault().onIntervalReport("70");
            showPhoneLoginView();
        }
        if (v == ty_xinxin_btn_qq_login) {
            OauthApi.getInstance().loginWithQQ(new OauthAPICallback() {
                public void onOauthCallback(final AuthRespBean bean) {
                    // QQ sends both the open id and the access token.
                    thirdLogin(bean.getOpenId(), bean.getAccessToken(), "qq", "thirdQQLogin");
                }
            });
        }
        if (v == ty_xinxin_btn_wx_login) {
            OauthApi.getInstance().loginWithWXByRespCode(new OauthAPICallback() {
                @Override
                public void onOauthCallback(AuthRespBean bean) {
                    // WeChat sends the bean's open id as the code, with an empty token.
                    thirdLogin(bean.getOpenId(), "", "wx", "thirdWeChatLogin");
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports "40" whenever the dialog closes; EventBus unregistration is also repeated in
        // onDestroy.
        LogReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getLayoutId() {
        // Layout resource name, given as a string rather than a resource id.
        return "ty_xinxin_login_child";
    }

    /**
     * @param openId QQ 的 openId 或微信的 code
     * @param qqToken qq_token
     * @param platform qq 还是微信
     * @param type 请求的接口
     */
    private void thirdLogin(String openId, String qqToken, final String platform,final String type) {
        // Chooses the parameter name for the id. A QQ call posts do=thirdQQLogin, qq_openid=openId
        // and qq_token=token; a WeChat call posts do=thirdWeChatLogin, wx_code=openId and
        // qq_token="".
        String thirdType= "wx_code";
        if(platform.equals("qq"))
            thirdType="qq_openid";

        XxHttpUtils.getInstance().postBASE_URL().addDo(type).addParams(thirdType, openId)
                .addParams("qq_token", qqToken).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

            @Override
            protected void onError(int code, String msg) {
                // On a plain error, the loading dialog is closed and the server message is shown
                // as a toast.
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            public void onErrorBySm(LoginReturn loginReturn) {
                // The anti-addiction dialog is shown only when is_sm_pop equals 1; any other value
                // shows nothing.
                if (loginReturn.getIs_sm_pop() == 1)
                    DialogManager.getDefault().showPreventIndulgenceTipsDialog(loginReturn.getSm_buttons(), loginReturn.getSm_message());
            }

            @Override
            public void onFailWithTip(int code, String msg) {
                super.onFailWithTip(code, msg);
                //登录异常
                if (mContext != null && !mContext.isFinishing()) {
                    String tips = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;
                    DialogManager.getDefault().showCommonDialog(mContext, "登录提示", tips, true, true
                            , true, new ClickCallback() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {

                                }
                            });
                }
            }

            @Override
            protected void onNext(LoginReturn gSessionObj) {
                // The reply becomes the global session first. Auto-login and password saving are
                // then turned on, and the returned username and password are saved under the
                // third-party keys. After that the float view service starts with an empty second
                // argument, and the login report is sent.
                XxBaseInfo.gSessionObj = gSessionObj;
                SPUtils.put(mContext, "isautologin", true);
                SPUtils.put(mContext, "savepsd", true);
                SPUtils.put(mContext, "THIRDUSERNAME", gSessionObj.getUname());
                SPUtils.put(mContext, "THIRDPWD", gSessionObj.getP());
                LoginControl.getInstance().startFloatViewService(mContext, gSessionObj.getUname(), "",true);
                LogReportUtils.getDefault().onLoginReport(gSessionObj);
            }
        });

    }

}
