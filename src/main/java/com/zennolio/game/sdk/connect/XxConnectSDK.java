/*
 * Connects a game to either the in-house Xinxin account and payment flow or a third-party channel
 * SDK reached through XXSDK, XinxinUser and XinxinPay, and reports every outcome to the game's
 * XxSDKCallBack. Startup is a chain of asynchronous steps: initSDK picks a domain, getDomain
 * fetches server config and fails over across domains, checkAgreement and newRequestPermission
 * gate on the user, and sdkInit starts the login-type request and initializes the SDK. Results
 * from either path come back through the one XXSDKListener built in the constructor. The
 * singleton's flags hold shared state: isGetLoginType and isLoginAfter let a login requested too
 * early be replayed, and isGetOreder allows only one order request at a time.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nbx.permission.NbxPermissionUtils;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.SafeManagerCallback;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxPermissionTipDialog;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XXRSAUtils;
import com.zennolio.gamesdk.utils.XinxinManage;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateManager;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;
import com.zeda.crash.CrashConfig;
import com.zeda.crash.HandleExceptionCallback;
import com.zeda.crash.ZDCrash;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XxConnectSDK {
    /**
     * Created lazily by the synchronized getInstance, so every caller shares the flags and config
     * held below.
     */
    private static XxConnectSDK mInstance = null;
    /**
     * Used as the tag for the server error and info uploads sent through SystemService.
     */
    private final String TAG = "" + this.getClass().toString();
    /**
     * The game's callback, stored by initSDK; the listener calls it with no null check, so initSDK
     * must run before any SDK result arrives.
     */
    private static XxSDKCallBack mSDKCallBack;
    /**
     * Registered with XXSDK in initSDK; both channel and Xinxin results are funnelled through it.
     */
    private XXSDKListener mSDKListener;
    /**
     * "0" marks a channel login and "1" an Xinxin login; the "1" value is also compared against
     * gChannelId in isXinXin and isXinxin.
     */
    private final String THIRDPLATFORM = "0";
    private final String XXPLATFORM = "1";
    /**
     * Overwritten by the server's answer in getLoginType, or forced to "1" by xxLogin; a value of
     * "1" makes isXinxin return true even in a channel build.
     */
    public String mLoginPlatformFlag = THIRDPLATFORM;  // 0-第三方登录 1-新新登录
    /**
     * True while an order request is in flight; sdkPay refuses a second payment until a getOrder
     * callback, the catch block in getOrder, or onGetOrder with no order info resets it.
     */
    private boolean isGetOreder = false;
    /**
     * Becomes true once the login platform is known; until then sdkLogin only records the request
     * in isLoginAfter.
     */
    private boolean isGetLoginType = false;
    /**
     * Set when sdkLogin is called before the login type is known; getLoginType and xxLogin check
     * it and call sdkLogin again.
     */
    private boolean isLoginAfter = false;
    private BindPhoneCallBack bindPhoneCallBack;
    private AuthenticationCallBack authenticationCallBack;
    /**
     * Index into the de-duplicated domain list used by getDomain's failover; it only moves
     * forward, one candidate per failed request.
     */
    private int DOMAINS_CURRENT_INDEX = 0;
    /**
     * Server config from getDomain's "update" request; it stays null if every domain fails, and
     * checkAgreement, sdkLogin, initData, initHeartConfig and showAgreementDialog all check for
     * that.
     */
    private ConfigBean configBean;
    /**
     * Read from manifest meta-data in sdkInit; when true in a channel build, the channel SDK is
     * initialized first and initData is deferred until the listener receives init code 1 or 2.
     */
    private boolean isInitChannelSDKFirst;
    /**
     * The most recent payment parameters, stored by sdkPay and again by doPay and returned by
     * getPayParams.
     */
    private XXPayParams mPayParams;

    /**
     * Only the constructor builds the listener, so there is one listener per singleton.
     */
    private XxConnectSDK() {
        mSDKListener = new XXSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i("code : " + code + ",message : " + msg);
                // In Xinxin mode, once a pay result has been forwarded and Constants.ISPAYCALLBACK
                // has been set below, later codes 10, 11 and 33 are dropped here while that flag
                // stays set; code 39 is not in that set.
                if (isXinxinPayCallBack(code)) {
                    return;
                }

                // Codes handled: 1/2 init, 8 logout, 10/11/33/39 pay, 36 extension, 34 exit; any
                // other code is ignored.
                switch (code) {
                    // 初始化结果
                    case 1:
                    case 2:
                        // For channel builds that initialized the channel SDK first, sdkInit
                        // skipped initData, so it runs here with an empty Bundle after the
                        // channel's init result, for code 2 as well as 1.
                        if (!isXinXin() && isInitChannelSDKFirst) {
                            initData(XXSDKContext.getCurrentActivity(), new Bundle());
                        }
                        mSDKCallBack.onInitResult(code);
                        break;
                    // 注销成功
                    case 8:
                        // Logout turns off auto-login, removes both float views, reports the
                        // logout and clears the cached user before the game is told.
                        SPUtils.put(XXSDKContext.getContext(),"isautologin",false);
                        FloatView.getInstance().onDestroyFloatView();
                        ActivityFloatView.getInstance().onDestroyFloatView();
                        LogReportUtils.getDefault().onLogoutResult();
                        setUserInfoNull();
                        mSDKCallBack.onLogoutResult(code);
                        break;
                    // 支付结果
                    case 10:
                    case 11:
                    case 33:
                    case 39:
                        // Marks that a pay result reached the game, which arms the Xinxin
                        // duplicate check at the top of onResult; 39 is the code getOrder sends
                        // when ordering fails.
                        Constants.ISPAYCALLBACK = true;
                        mSDKCallBack.onPayResult(code);
                        break;
                    case 36:
                        // Pairs the current channel id with the channel's message so the game
                        // receives both in one object.
                        mSDKCallBack.onExtension(new ExtensionBean(XxBaseInfo.gChannelId, msg));
                        break;
                    // 退出游戏
                    case 34:
                        // An exception thrown by the game's exit handler is caught and logged, so
                        // it does not escape the listener.
                        try {
                            mSDKCallBack.onExitResult(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("退出异常");
                        }
                        break;
                }
            }

            @Override
            public void onAuthResult(XxUser authResult) {
                // On success the user goes to the game and announcements are fetched again now
                // that a token exists; channel logins also fetch the float-window config. A failed
                // auth is only uploaded to the server, and the game gets no login callback.
                if (authResult.isSuc()) {
                    startAnnouncementDia();
                    mSDKCallBack.onLoginResult(authResult);
                    //获取H5SDK配置信息
                    if (!isXinxin()) {
                        getConfig(XXSDKContext.getCurrentActivity());
                    }
                } else {
                    SystemService.getInstance().upErrorToServerThread(TAG,"onAuthResult(final XXUToken authResult) get Token fail !");
                }
            }
        };
    }

    /**
     * Shows the agreement dialog when the server sets gamenotice to 1 and the INSTALL_TREATY
     * preference is still empty; the startup chain resumes only from agreeClick, which passes
     * isChecked true to the permission step. Otherwise it goes straight on with isChecked false.
     */
    private void checkAgreement(final Activity activity, final Bundle savedInstanceState) {
        if (configBean != null && configBean.getGamenotice() == 1 && TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
            DialogManager.getDefault().showAgreementDialog(activity, false, configBean.getGamedict(), new AgreementCheckCallBack() {
                @Override
                public void agreeClick() {
                    newRequestPermission(activity, savedInstanceState, true);
                }
            });
        } else {
            newRequestPermission(activity, savedInstanceState, false);
        }
    }

    /**
     * Asks the server which payment platform applies to this user and channel, then routes the
     * payment; an error only shows the server's message as a toast.
     */
    private void doPay(final Activity activity, final XXPayParams params) {
        mPayParams = params;
        // The yyb flag is 1 only for channel 5005 while isYsdk is set, otherwise 0; getLoginType
        // computes it the same way.
        int yybFlag = 0;
        if ("5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk) {
            yybFlag = 1;//应用宝登录状态
        }
        // Shown before the request; the boolean argument is passed through to XxLoadingDialog
        // unchanged.
        XxLoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", true);
        //直接获取支付方式，再执行相应的支付
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().Login_Pay_Type())
                .addDo("pay")
                .addParams("json", "1")
                .addParams("yyb", yybFlag + "")//是否为应用宝状态
                .addParams("uname", XXSDK.getInstance().getUser().getUsername())//获取账户名
                .addParams("platform", XxBaseInfo.gChannelId)//渠道id
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {
                    @Override
                    protected void onError(final int errorCode, final String msg) {
                        try {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    ToastUtils.toastShow(activity, msg);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onNext(final LoginType loginType) {
                        // Xinxin mode, or a server platform of "1" or "4", pays through
                        // ControlCenter with that platform string; any other platform in a channel
                        // build goes to the channel's XinxinPay.
                        if (isXinxin() || "1".equals(loginType.getPlatform()) || "4".equals(loginType.getPlatform())) {
                            xinxinPay(activity, loginType.getPlatform(), params);
                        } else if (!isXinxin()) {
                            XinxinPay.getInstance().pay(params);
                        } else {
                            XinxinPay.getInstance().pay(params);
                        }
                    }
                });
    }

    /**
     * Fetches the post-login config for the current session name, or an empty name if there is no
     * session; errors are ignored and the float window is simply not shown.
     */
    private void getConfig(final Activity activity) {
        if (activity != null) {
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("loginInitConfig")
                    .addParams("uname", (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null) ? XxBaseInfo.gSessionObj.getUname() : "")
                    .build()
                    .execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
                        @Override
                        protected void onError(int code, String message) {
                        }

                        @Override
                        protected void onNext(LoginConfigBean loginConfigBean) {
                            // Only a float_window value of 1 acts: any existing float view is
                            // destroyed, the config is cached as JSON under LOGINDATA, and then a
                            // new float view starts on this activity.
                            if (loginConfigBean.getData().getFloat_window() == 1) {
                                FloatView.getInstance().onDestroyFloatView();
                                SPUtils.put(activity, "LOGINDATA", JsonUtils.toJson(loginConfigBean.getData()));
                                FloatView.getInstance().startFloatView(activity);
                            }
                        }
                    });
        }
    }


    /**
     * Requests server config from BaseService.DOMAIN and, on failure, retries against the next
     * known domain. Whether it succeeds or runs out of domains, it ends by calling checkAgreement,
     * which continues startup.
     */
    private void getDomain(final Activity context, final Bundle savedInstanceState) {
        // Without a network the chain stops here; the dialog's only button finishes the activity
        // and exits the process.
        if (XXSDKTools.isNetworkAvailable(context) == false) {
            showErrorDialog(context, "温馨提示", "网络异常，请检查网络");
            return;
        }
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("update", false)
                .build()
                .execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        // Cached server domains from earlier runs take priority; the list from
                        // DomainUtils is used only when no cached list exists.
                        if (SPUtils.getList(context, "DOMAIN_LIST") != null && SPUtils.getList(context, "DOMAIN_LIST").size() > 0) {
                            BaseService.getInstance().getDOMAINS().addAll(SPUtils.getList(context, "DOMAIN_LIST"));
                        } else if (DomainUtils.getDomainUrls(context) != null && DomainUtils.getDomainUrls(context).size() > 0) {
                            BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(context));
                        }

                        ArrayList<String> doMainUrls = BaseService.getInstance().getDOMAINS();
                        // 删除相同元素
                        LinkedHashSet set = new LinkedHashSet(doMainUrls);
                        doMainUrls = new ArrayList(set);

                        // With [a,b,c] and the index at 0, the first failure moves to b and the
                        // second to c; on the third the index equals size-1, so the loop stops and
                        // startup goes on with configBean possibly still null.
                        if (doMainUrls.size() > 0 && DOMAINS_CURRENT_INDEX < doMainUrls.size() - 1) {
                            DOMAINS_CURRENT_INDEX++;
                            BaseService.getInstance().DOMAIN = doMainUrls.get(DOMAINS_CURRENT_INDEX);
                            getDomain(context, savedInstanceState);
                            LogUtil.e("doMainUrls:" + doMainUrls.get(DOMAINS_CURRENT_INDEX));
                        } else {
                            checkAgreement(context, savedInstanceState);
                        }

                    }

                    @Override
                    protected void onNext(ConfigBean configBean) {
                        // Kept on the singleton for the agreement, login and heartbeat checks, and
                        // cached as JSON under INITDATA.
                        XxConnectSDK.this.configBean = configBean;
                        SPUtils.put(context, "INITDATA", JsonUtils.toJson(configBean));

                        if (configBean.getDomain_list() != null) {
                            // Status 1 accepts the current domain. Any other status adopts the
                            // first listed domain, saves it as DOMAIN_ONLINE for the next initSDK,
                            // and repeats the request against it.
                            if (configBean.getDomain_status() == 1) {
                                checkAgreement(context, savedInstanceState);
                            } else {
                                SPUtils.put(context, "DOMAIN_ONLINE", configBean.getDomain_list().get(0));
                                BaseService.getInstance().DOMAIN = configBean.getDomain_list().get(0);
                                getDomain(context, savedInstanceState);
                            }
                            // Saved after the branch so a later failure in onError can fall back
                            // to this list.
                            SPUtils.putList(context, "DOMAIN_LIST", configBean.getDomain_list());
                        } else {
                            checkAgreement(context, savedInstanceState);
                        }

                        // These globals are set from every successful response, including one that
                        // has just triggered a repeat request.
                        XxBaseInfo.MIXED_SDK_URL =configBean.getMixed_sdk_url();
                        XxBaseInfo.gAgreementChecked = configBean.getAgreement_checked();
                        if (!TextUtils.isEmpty(configBean.getAgreement_url())){
                            BaseService.USER_AGREEMENTURL = configBean.getAgreement_url();
                        }
                    }
                });
    }

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized XxConnectSDK getInstance() {
        if (mInstance == null){
            mInstance = new XxConnectSDK();
        }
        return mInstance;
    }

    /**
     * Asks the server whether this install logs in through Xinxin or the channel; isLogin is
     * passed through as the second addDo argument, and sdkInit supplies isXinxin().
     */
    private void getLoginType(final Activity activity,boolean isLogin) {
        int yybFlag = 0;
        if ("5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk) {
            yybFlag = 1;//应用宝登录状态
        }
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().Login_Pay_Type())
                .addDo("login",isLogin)
                .addParams("json", "1")
                .addParams("yyb", yybFlag + "")//是否为应用宝状态
                .addParams("platform", XxBaseInfo.gChannelId)//渠道id
                .build()
                .execute(new CallBackAdapter<LoginType>(LoginType.class) {
                    @Override
                    protected void onError(final int errorCode, final String msg) {
                        // On failure the flag stays false, so later sdkLogin calls keep deferring
                        // and showing the waiting toast.
                        isGetLoginType = false;
                        showTipDialog(activity,msg);
                        SystemService.getInstance().upInfoToServerThread(TAG,"getlogin type fail" + msg);
                    }

                    @Override
                    protected void onNext(final LoginType loginType) {
                        isGetLoginType = true;
                        mLoginPlatformFlag = loginType.getPlatform();
                        // A server platform of "1", or a build already in Xinxin mode, reports
                        // init success to XXSDK right away, since no channel SDK init result is
                        // expected to do it.
                        if ((!TextUtils.isEmpty(mLoginPlatformFlag) && mLoginPlatformFlag.equals("1")) || isXinxin()) {
                            XXSDK.getInstance().onResult(1, "init success");
                        }
                        if (isLoginAfter) {
                            // Clears the last click time so the replayed sdkLogin is not rejected
                            // by its own 300 ms repeat-click guard after the game's earlier call.
                            IsFastClickUtils.lastClickTime = 0L;
                            sdkLogin(activity);
                        }
                }
                });
    }

    /**
     * Starts the channel SDK; its init result returns through the listener as code 1 or 2.
     */
    private void initChannelSDK(Activity activity) {
        XXSDK.getInstance().init(activity);
    }

    /**
     * Runs once the server config step has finished and sets up crash reporting, domain
     * persistence, device info, activation, reporting, heartbeat, announcements and the version
     * check. It then starts the channel SDK unless that already happened in sdkInit, or in Xinxin
     * builds goes straight to the ready state through xxLogin.
     */
    private void initData(Activity context, Bundle savedInstanceState) {
        // Built with logging on and an exception callback that does nothing; the other builder
        // values are passed through as they stand.
        CrashConfig config = new CrashConfig.Builder()
                .showLog(true)
                .setExceptionCallback(new HandleExceptionCallback() {
                    @Override
                    public void onHandleException(Throwable e) {

                    }
                })
                .setSleepSecond(3)
                .setPlatform(2)
                .setSdkVersion(XxBaseInfo.gVersion)
                .build();

        ZDCrash.getInstance().init(context,config);
        ZDCrash.getInstance().setOaid(XxBaseInfo.gOAId);

        // Persists the server's domain list only if config arrived; after a full failover
        // configBean is null and this is skipped.
        if (configBean != null){
            DomainUtils.setDomainUrls(context, configBean.getDomain_list());
        }
        // No callback is passed, so gDes is filled asynchronously whenever the onComplete call
        // arrives.
        initSafeManager(context, null);
        //新新task
        XinxinManage.getInstance().activateGame(context);
        LogReportUtils.getDefault().onCreateReport(context,savedInstanceState);
        initHeartConfig();
        // Runs before login, so the request carries empty token and user name unless a user is
        // already cached.
        startAnnouncementDia();
        VersionUpdateManager.getDefault().checkVersion(context);
        if (!isXinXin()) {
            if (!isInitChannelSDKFirst) {
                initChannelSDK(context);
            }
        } else {
            xxLogin(context);
        }
    }

    //是否开启上报，开启时间
    private void initHeartConfig() {
        try {
            if (configBean == null)return;
            // The switch is inverted: use_heart 1 turns reporting off and any other value turns it
            // on.
            boolean isUse = configBean.getUse_heart()!=1;
            JSONObject object = new JSONObject();
            object.put("SDK_SESSION_SWITCH",isUse);
            // heart_time is multiplied by 1000 as a long, so 30 becomes 30000 and large values
            // cannot overflow int.
            object.put("SDK_SESSION_TIME",configBean.getHeart_time()*1000L);
            LogReportUtils.getDefault().onReport("SDK_SESSION_SWITCH",object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only channel builds ask XinxinUser whether it supports exit; Xinxin mode always returns
     * false, so the Xinxin branch of sdkExit runs exactly when isXinxin() is true.
     */
    private boolean isSupportExit() {
        if (!isXinxin()) {
            return XinxinUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * Returns true only in Xinxin mode, for codes 10, 33 or 11, after a pay result has already
     * been forwarded.
     */
    private boolean isXinxinPayCallBack(int code) {
        if (!isXinxin()) {
            return false;
        }
        return (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;
    }

    /**
     * Requests runtime permissions only on API 23 and up, and never when the manifest flag
     * XINXIN_CHANNEL_NOT_PERMISSION is set. Startup continues into sdkInit only from the utility's
     * callback.
     */
    private void newRequestPermission(Activity activity, Bundle savedInstanceState, boolean isChecked) {
        boolean canRequestPermission;
        if (XXHttpUtils.getBooleanFromMateData(activity,"XINXIN_CHANNEL_NOT_PERMISSION")){
            canRequestPermission = false;//渠道包不请求权限
        }
        else {
            canRequestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }
        LogUtil.d("xinxin request permission:"+canRequestPermission);

        NbxPermissionUtils.getInstance().requestPermission(activity, isChecked, canRequestPermission, new NbxPermissionUtils.RequestPermissionCallback() {
            @Override
            public void onRequestPermissionCallback() {
                sdkInit(activity, savedInstanceState);
            }
        });
    }

    /**
     * Maps a payment result from another activity into SDK codes. It acts only while the Xinxin
     * pay dialog is showing in Xinxin mode and data is present.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Constants.XXPAYDIALOGSHOWING) {
            return;
        }
        if (!isXinxin()) {
            return;
        }
        if (data == null) {
            LogUtil.e("data == null");
            return;
        }

        String message = "";
        int resultCodeNew = 10033;
        Bundle extras = data.getExtras();
        // The "resultCode" extra is read first and "pay_result" is the fallback when it is empty.
        String respCode = extras.getString("resultCode");
        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultCode);
        LogUtil.i("respCode : " + respCode);

        if (TextUtils.isEmpty(respCode)) {
            respCode = extras.getString("pay_result");
        }

        // success gives 10; cancel, empty or NOTPAY gives 33 (NOTPAY is matched case-sensitively
        // and the others ignore case); fail gives 11. Any other value such as "ERROR" keeps 10033
        // with an empty message, sends nothing to XXSDK, but still posts the event.
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            message = "支付成功";
            resultCodeNew = 10;
            XXSDK.getInstance().onResult(10, "pay success");
        } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel")) ||
                TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            // resultCode 可能为空，此时代表用户取消了付费操作
            XXSDK.getInstance().onResult(33, "pay cancel");
            message = "支付取消";
            resultCodeNew = 33;
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            XXSDK.getInstance().onResult(11, "pay fail");
            message = "支付失败";
            resultCodeNew = 11;
        }

        EventBus.getDefault().post(new PayResultEvent(resultCodeNew, message));
    }

    /**
     * Starts the login-type request, which is asynchronous, then either initializes the channel
     * SDK first or runs initData now. In channel-first mode initData is deferred to the listener's
     * init codes.
     */
    private void sdkInit(Activity context, Bundle savedInstanceState) {
        getLoginType(context,isXinxin());
        isInitChannelSDKFirst = XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNEL_INIT_SDK");
        // Uses isXinXin, which ignores the server's login platform, so the init path depends only
        // on channel id and manifest flags.
        if (!isXinXin() && isInitChannelSDKFirst) {
            initChannelSDK(context);
        } else {
            initData(context, savedInstanceState);
        }
    }

    /**
     * The single button finishes the activity and ends the process, so this is used only where
     * startup cannot continue.
     */
    private void showErrorDialog(final Activity context, String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(text).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.finish();
                System.exit(0);
            }
        }).show();
    }

    /*渠道权限申请*/
    private void showPermissionRequestDialog(final Activity activity) {
        DialogManager.getDefault().showCommonDialog(activity, "缺少权限", PermissionUtil.getPermissionDes(), true, false, true, new ClickCallback() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, 200);
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The list is passed as a Serializable argument, so its runtime type must implement
     * Serializable or the cast throws. commitAllowingStateLoss lets the dialog be added even after
     * the activity has saved its state.
     */
    private void showPermissionTipDialog(Activity activity,List<LoginType.ListsBean> msg){
        XxPermissionTipDialog dialog = new XxPermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", (Serializable) msg);
        dialog.setArguments(bundle);
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(dialog,"XxPermissionTipDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips null or finishing activities, since a dialog cannot be shown on them; both buttons
     * only close the dialog.
     */
    private void showTipDialog(final Activity activity,String msg){
        if (activity ==null || activity.isFinishing()){
            return;
        }
        DialogManager.getDefault().showCommonDialog(activity, "登录提示", msg, true, false, true, new ClickCallback() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {

            }
        });
    }


    /***
     * 消息中心
     */
    private void startAnnouncementDia() {
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("news")
                .addParams("phpsessid",XXSDK.getInstance().getUser() != null&&!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())?XXSDK.getInstance().getUser().getToken():"")
                .addParams("userName",XXSDK.getInstance().getUser() != null&&!TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())?XXSDK.getInstance().getUser().getUsername():"")
                .addParams("device_id", Util.getDeviceParams(XXSDKContext.getContext()))
                .build()
                .execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
                    @Override
                    protected void onNext(ShowPopImgData showPopImgData) {
                        if (showPopImgData.getShow() == 1) {
                            if ("redpacket".equals(XxBaseInfo.gXinxinLogo) || MethodConstant.MORI_SDK_URL()) {
                                XxWebActivity_redpacket.startAct(XXSDKContext.getContext(), XxBaseInfo.MIXED_SDK_URL, MethodConstant.NOTIC);
                            } else {
                                new NoticeBeforeLoginDialog().show(XXSDKContext.getCurrentActivity().getFragmentManager(), showPopImgData.getUrl());
                            }
                        }
                    }
                });
    }

    /**
     * The platform string from the pay-type response decides which Xinxin payment ControlCenter
     * runs.
     */
    private void xinxinPay(Activity context, String flag,XXPayParams payParams) {
        ControlCenter.getInstance().pay(context,flag, payParams);
    }

    /**
     * Marks the login type as known and the platform as Xinxin without waiting for the server,
     * reports init success, and replays any login the game requested earlier.
     */
    private void xxLogin(Activity context) {
        isGetLoginType = true;
        mLoginPlatformFlag = XXPLATFORM;
        XXSDK.getInstance().onResult(1, "init success");
        if (isLoginAfter) {
            sdkLogin(context);
            isLoginAfter = false;
        }
    }

    public AuthenticationCallBack getAuthenticationCallBack() {
        return authenticationCallBack;
    }

    public BindPhoneCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    /**
     * Creates a server order for the payment. The sign is the MD5 of the app key followed by the
     * current millisecond time, e.g. key "k" and time 1000 give MD5("k1000"). It needs a logged-in
     * user, which sdkPay checks before calling.
     */
    public void getOrder(final Activity activity, final XXPayParams payParams) {
        try {
            long time = System.currentTimeMillis();
            String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);
            XxHttpUtils.getInstance().postURL_ORDER_URL()
                    .addParams("op", "get_oi")
                    .addParams("time", time + "")
                    .addParams("os", "android")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                    .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                    .addParams("oiM", "" + payParams.getPrice())
                    .addParams("uri", "" + XXSDK.getInstance().getUser().getUserID())
                    .addParams("urN", "" + XXSDK.getInstance().getUser().getUsername())
                    .addParams("rli", payParams.getRoleId())
                    .addParams("rlN", URLEncoder.encode(payParams.getRoleName(), "utf-8"))
                    .addParams("srvri", payParams.getServerId())
                    .addParams("srvrN", payParams.getServerName())
                    .addParams("ext", payParams.getExtension())
                    .addParams("prdti", payParams.getProductId())
                    .addParams("prdtN", payParams.getProductName())
                    .addParams("prdtD", payParams.getProductDesc())
                    .addParams("lyi", XxBaseInfo.gChannelId)
                    .addParams("lyUri", XXSDK.getInstance().getUser().getSdkUserID())
                    .addParams("ratio",XXHttpUtils.getIntFromMateData(activity,"XINXIN_RATIO")+"")
                    .addParams("sign", sign)
                    .build()
                    .execute(new Callback<Order>(Order.class) {
                        // Each of the three callbacks clears isGetOreder first so the game can
                        // retry paying.
                        @Override
                        protected void onError(int code, final String msg) {
                            isGetOreder = false;
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtils.toastShow(activity, "下单失败，请重试:" + msg);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            XXSDK.getInstance().onResult(39, "get order fail");
                            SystemService.getInstance().upErrorToServer(TAG,"get order failed. the state is " + code);
                        }

                        @Override
                        public void onErrorBySm(Order order) {
                            isGetOreder = false;
                            XXSDK.getInstance().onResult(39, "get order fail");
                            if (order.getData().getIs_sm_pop() == 1 && isXinxin()) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(order.getData().getSm_buttons(), order.getData().getSm_message());
                            } else {
                                ToastUtils.toastShow(activity,"下单异常:-100002，请联系客服!");
                            }
                        }

                        @Override
                        protected void onNext(Order order) {
                            isGetOreder = false;
                            // An anti-addiction pop-up stops the payment here without sending code
                            // 39; any other order continues into onGetOrder.
                            if (order.getData().getIs_sm_pop() == 1 && isXinxin()) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(order.getData().getSm_buttons(),order.getData().getSm_message());
                            }  else {
                                onGetOrder(activity, payParams,order.getData());
                            }
                        }
                    });

        } catch (Exception e) {
            // Any exception while building the request clears the flag and reports code 39, the
            // same as a server error.
            e.printStackTrace();
            LogUtil.e("getOrder::" + e.getMessage());
            isGetOreder = false;
            XXSDK.getInstance().onResult(39, "get order fail");
        }
    }

    public XXPayParams getPayParams(){
        return mPayParams;
    }

    /**
     * Asks the server for the login status; the "session" parameter carries the user name, or an
     * empty string with no user. A null callback is tolerated.
     */
    public void getUserInfo(final VerifiedInfoCallback verifiedInfoCallback) {
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("getLoginStatus")
                .addParams("session",XXSDK.getInstance().getUser() != null&&!TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername())?XXSDK.getInstance().getUser().getUsername():"")
                .build()
                .execute(new CallBackAdapter<UserInfo>(UserInfo.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        if (verifiedInfoCallback!=null){
                            verifiedInfoCallback.onFailure(code,msg);
                        }
                    }

                    @Override
                    protected void onNext(UserInfo userInfo) {
                        if (verifiedInfoCallback!=null){
                            verifiedInfoCallback.onSuccess(userInfo);
                        }
                    }
                });
    }

    /**
     * Entry point for the game. It clears any cached user, stores the callback, registers the
     * listener and forwards onCreate before the first network call. DOMAIN starts from the
     * DOMAIN_ONLINE domain saved by an earlier run, or else the first built-in domain, so the
     * built-in list must be non-empty.
     */
    public void initSDK(Activity context, Bundle savedInstanceState,XxSDKCallBack xxSDKCallBack) {
        setUserInfoNull();
        mSDKCallBack = xxSDKCallBack;
        XXSDK.getInstance().setSDKListener(mSDKListener);
        onCreate(savedInstanceState);
        String onlineDomain = (String)SPUtils.get(context,"DOMAIN_ONLINE","");
        if (TextUtils.isEmpty(onlineDomain)){
            BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);
        }else {
            BaseService.getInstance().DOMAIN = onlineDomain;
        }

        getDomain(context, savedInstanceState);
        Log.i("xinxin", "sdkversion: 3.7.9");
    }

    /**
     * Hands XxClassInvokeUtils a proxy handler that reacts only to a method named onComplete with
     * arguments. The first argument's string is RSA-encrypted with the default key, URL-encoded
     * into gDes, logged to the server, and then the optional callback is run. Any other method
     * returns null.
     */
    public void initSafeManager(final Context context, final SafeManagerCallback callback) {
        try {
            XxClassInvokeUtils.env(context, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args){
                    if (method!=null && ("onComplete").equals(method.getName())){
                        if (args!=null){
                            try {
                                LogUtil.i("gdes:"+args[0].toString());
                                XxBaseInfo.gDes = URLEncoder.encode(XXRSAUtils.encryptWithDefault(args[0].toString()),"utf-8");
                                XinxinManage.getInstance().updataLog(context);
                                if (callback!=null){
                                    callback.onSuccess();
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                    return null;
                }
            }, getClass().getClassLoader());
        }catch (Exception e){
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Fills gChannelId from the manifest's XINXIN_CHANNELID the first time, using "67" when the
     * value read is 0. Returns true for channel "1", "67", "5005" without isYsdk, or when
     * CHANNEL_SDK_USE_XINXIN is set, e.g. "5005" with isYsdk false gives true.
     */
    public boolean isXinXin() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)){
            int channelId = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(),"XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString((channelId == 0)?67:channelId);
        }

        return XxBaseInfo.gChannelId.equals(XXPLATFORM)
                || XxBaseInfo.gChannelId.equals("67")//新新渠道id
                || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk)
                || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN");
    }

    /**
     * Same checks as isXinXin plus the server's login platform "1", so a channel build can log in
     * and pay through Xinxin while sdkInit and initData still treat it as a channel build.
     */
    public boolean isXinxin() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)){
            int channelId = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(),"XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString((channelId == 0)?67:channelId);
        }

        return XxBaseInfo.gChannelId.equals(XXPLATFORM)
                || XxBaseInfo.gChannelId.equals("67")//新新渠道id
                || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk)
                || XXPLATFORM.equals(mLoginPlatformFlag)
                || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN");
    }

    /**
     * The Xinxin pay result is handled before the channel SDK sees the same activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        // Only Xinxin mode has its float window resumed after a configuration change.
        if (isXinxin()) {
            FloatView.getInstance().resumePop();
        }

        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    /**
     * Also called by initSDK, so XXSDK receives onCreate before the startup requests begin.
     */
    public void onCreate(Bundle savedInstanceState) {
        XXSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    /**
     * Copies the server's order id, display object, notify URL and discount into the caller's
     * params, then runs doPay on the UI thread because it shows a loading dialog. A null result
     * only clears the in-flight flag and the game gets no pay callback.
     */
    public void onGetOrder(final Activity activity, final XXPayParams params, Order.OrderResult orderInfo) {
        if (orderInfo != null) {
            params.setOrderID(orderInfo.getOi());
            params.setShowObj(orderInfo.getShowObj());
            params.setNtfUrl(orderInfo.getNtfUrl());
            params.setDiscount(orderInfo.getDiscount());
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    doPay(activity, params);
                }
            });
        } else {
            isGetOreder = false;
        }
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onResume() {
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onSaveInstanceState(Bundle save) {
        XXSDK.getInstance().onSaveInstanceState(save);
        LogReportUtils.getDefault().onSaveInstanceStateReport(save);
    }

    public void onStart() {
        // Unlike the other lifecycle methods, onStart and onWindowFocusChanged are only forwarded
        // and not reported.
        XXSDK.getInstance().onStart();
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Opens the phone-binding flow, Xinxin dialog or channel call, and then stores the callback
     * that setBindPhoneSucc and setBindPhoneFail later use; each call replaces the previous
     * callback.
     */
    public void sdkBindPhone(Activity activity,BindPhoneCallBack bindPhoneCallBack){
        if (isXinxin()){
            DialogManager.getDefault().showBindPhone(activity,null);
        }else{
            XinxinUser.getInstance().bindPhone();
        }
        setBindPhoneCallBack(bindPhoneCallBack);
    }

    /**
     * Channel builds delegate exit to XinxinUser. In Xinxin mode the manifest flag
     * XINXIN_SHOW_EXIT_DIALOG chooses between a confirmation dialog and exiting at once; both send
     * code 34, which the listener turns into onExitResult(true).
     */
    public void sdkExit(Activity activity) {
        LogUtil.i("exit");
        if (!isXinxin() || isSupportExit()) {
            LogUtil.i("isSupportExit");
            XinxinUser.getInstance().exit();
        } else {
            LogUtil.i("onResultExit");
            LogUtil.i("XINXIN_SHOW_EXIT_DIALOG:"+XXHttpUtils.getBooleanFromMateData(activity,"XINXIN_SHOW_EXIT_DIALOG"));
            if (XXHttpUtils.getBooleanFromMateData(activity,"XINXIN_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault().onIntervalReport("630");
                XxAPI.getInstance().exit(activity, new XxExitListener() {
                    @Override
                    public void exitSuccess(int msg) {
                        XXSDK.getInstance().onResult(34, "exit success");
                    }
                });
            } else {
                XXSDK.getInstance().onResult(34, "exit success");
            }
        }
    }

    /**
     * Opens real-name verification, Xinxin dialog or channel call, and stores the callback the
     * setAuthentication methods later use.
     */
    public void sdkForceVerify(Activity activity,AuthenticationCallBack authenticationCallBack){
        if (isXinxin()){
            DialogManager.getDefault().showVerifyDialog(activity,null);
        }else{
            XinxinUser.getInstance().forceVerify();
        }
        setAuthenticationCallBack(authenticationCallBack);
    }

    /**
     * Guards run in order: repeat calls within 300 ms are dropped; a pending agreement returns
     * silently; an unknown login type defers the call through isLoginAfter. Only then is login
     * routed to the channel or to LoginControl.
     */
    public void sdkLogin(Activity activity) {
        if (IsFastClickUtils.isFastClick(300L)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        if (configBean != null && configBean.getGamenotice() == 1 && TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
            return;
        }

        if (!isGetLoginType) {
            ToastUtils.toastShow(activity, "初始化中,请稍等...");
            isLoginAfter = true;
            return;
        }

        if (!isXinxin()) {
            XinxinUser.getInstance().login();
        } else {
            LoginControl.getInstance().login(activity, false, "");
        }
        isLoginAfter = false;
    }

    /**
     * Channel builds log out through XinxinUser. Xinxin mode first calls the server and sends code
     * 8 only on success, which makes the listener clear local state; on error the user stays
     * logged in and sees a toast.
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");
        if (!isXinxin()) {
            XinxinUser.getInstance().logout();
        } else {
            //业务请求
            ServicesUtil.unLogin(activity, new UnLoginServiceCallback() {
                @Override
                public void onError(int code, String msg) {
                    ToastUtils.toastShow(activity, msg);
                }

                @Override
                public void onNext() {
                    XXSDK.getInstance().onResult(8, "logout success");
                }
            });
        }
    }

    /**
     * Needs a cached user with a token, drops taps within 1000 ms, and allows only one order
     * request at a time.
     */
    public void sdkPay(final Activity activity,XXPayParams payParams) {
        if (XXSDK.getInstance().getUser() == null || TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            ToastUtils.toastShow(activity, "用户未登录，请重新登录");
            return;
        }

        if (IsFastClickUtils.isFastClick(1000L)) { // 防止多次点击，1s可点
            LogUtil.e("多次点击，返回...................");
            return;
        }

        if (!isGetOreder) {
            mPayParams = payParams;
            isGetOreder = true;
            getOrder(activity, payParams);
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }
    }

    //游戏开始时间
    public void setAntiAddictGameStart() {
        LogReportUtils.getDefault().onReport("SDK_SESSION_START",null);
    }

    /**
     * Stored here by sdkForceVerify; the three setAuthentication methods below call it and do
     * nothing when it is null.
     */
    public void setAuthenticationCallBack(AuthenticationCallBack callBack) {
        authenticationCallBack = callBack;
    }

    public void setAuthenticationCancel() {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatCancel();
        }
    }

    public void setAuthenticationFail(int code, String message) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatError(code,message);
        }
    }

    public void setAuthenticationSucc(int code, String message) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(code,message);
        }
    }

    /**
     * Stored here by sdkBindPhone; setBindPhoneFail and setBindPhoneSucc call it and do nothing
     * when it is null.
     */
    public void setBindPhoneCallBack(BindPhoneCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    public void setBindPhoneFail(int code, String message){
        if (bindPhoneCallBack != null){
            bindPhoneCallBack.bindPhoneError(code,message);
        }
    }

    public void setBindPhoneSucc(int code, String message){
        if (bindPhoneCallBack != null){
            bindPhoneCallBack.bindPhoneSucc(code,message);
        }
    }

    /**
     * Removes the cached red-packet user data and resets the cached user's fields before XXSDK
     * drops the user, so any code still holding that same object sees an empty, unsuccessful user.
     */
    public void setUserInfoNull() {
        SPUtils.remove(XXSDKContext.getContext(),"XINXIN_REDPACKET_USERDATA");
        if (XXSDK.getInstance().getUser() != null){
            XXSDK.getInstance().getUser().setExtension(null);
            XXSDK.getInstance().getUser().setSdkUserID(null);
            XXSDK.getInstance().getUser().setSdkUsername(null);
            XXSDK.getInstance().getUser().setSuc(false);
            XXSDK.getInstance().getUser().setToken(null);
            XXSDK.getInstance().getUser().setUserID(0);
            XXSDK.getInstance().getUser().setUsername(null);
            XXSDK.getInstance().setUserNull();
        }
    }

    /**
     * Shows the agreement again with true as the dialog's first flag, where checkAgreement passes
     * false; agreeing does nothing. It needs config with a game dictionary, otherwise nothing is
     * shown.
     */
    public void showAgreementDialog() {
        if (configBean != null && configBean.getGamedict() != null) {
            DialogManager.getDefault().showAgreementDialog(XXSDKContext.getCurrentActivity(), true, configBean.getGamedict(), new AgreementCheckCallBack() {
                @Override
                public void agreeClick() {

                }
            });
        }
    }

    //显示隐私弹窗
    public void showPrivacyDialog(final Activity activity,final AgreementCheckCallBack callBack) {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("update", false)
                .build()
                .execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                    @Override
                    protected void onNext(ConfigBean configBean) {
                        if (configBean != null && configBean.getGamenotice() == 1 && TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
                            DialogManager.getDefault().showAgreementDialog(activity, false,configBean.getGamedict(),callBack);
                        } else {
                            if (callBack != null){
                                callBack.agreeClick();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        LogUtil.e(code+msg);
                        if (callBack != null){
                            callBack.agreeClick();
                        }
                    }
                });
    }
}
