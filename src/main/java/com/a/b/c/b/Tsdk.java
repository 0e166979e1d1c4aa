/*
 * Bridges the YSDK login, anti-addiction and payment flow to the XXSDK host SDK through one shared
 * instance. init registers YSDK listeners, forwards activity results to YSDKApi and reports its
 * results to XXSDK. login first tries the stored YSDK login record and falls back to the
 * login-type chooser. letUserLogin turns a YSDK login result into the token fields and a JSON
 * string for XXSDK. pay refreshes the same fields from the login record, packs them into a
 * YsdkPayBean and starts a balance query; payByBalance and payByYsdk then continue with that bean.
 */
package com.a.b.c.b;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.a.b.c.b.bean.YsdkPayBean;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Tsdk extends SdkChannelBase {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static Tsdk mInstance;
    /**
     * Latest YSDK login result. setUserLoginRet and letUserLogin assign it, and logout and initPay
     * refill it in place through getLoginRecord, so it must be non-null before those two run.
     */
    private UserLoginRet mRet;
    private XXPayParams payData;
    private String zoneID;
    private String pf;
    private String pfKey;
    private String openId;
    /**
     * For platform 1 this holds the pay token, and for platform 2 the access token.
     */
    private String openKey;
    private String payToken;
    private String accessToken;
    /**
     * Assigned only for platform 2 logins; otherwise it keeps its previous value, starting from
     * the empty string.
     */
    private String refreshToken = "";


    private int ratio;
    /**
     * getParams and init both assign queryUrl and payUrl, so whichever of them runs last decides
     * the URLs put into the pay bean.
     */
    private String queryUrl;
    private String payUrl;
    private Boolean fixedPay;
    private String coinIconName;
    /**
     * When true, the pay zone id is the pay params' server id; otherwise it is "1".
     */
    private boolean multiServers;
    /**
     * Kept across calls so startLoginChooseActivity can check whether this same dialog is already
     * attached.
     */
    ChooseLoginTypeDialog loginDialog;

    public final static int LOGIN_TYPE_QQ = 1;
    public final static int LOGIN_TYPE_WX = 2;

    public final static int REQ_TYPE_QUERY = 1;
    public final static int REQ_TYPE_CHARGE = 2;
    /**
     * Built by initPay. payByBalance and payByYsdk read it, so pay must have run before either of
     * them.
     */
    private YsdkPayBean ysdkPayBean;

    private Tsdk() {
    }

    public static Tsdk getInstance() {
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    // 读取上次登录记录，登录成功时返回其平台，否则返回 None
    public static ePlatform getPlatform() {
        // getLoginRecord fills the passed object in place. Only flag 0 counts as a usable record
        // here, while loginWithRecord also accepts 3103.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        } else {
            return ePlatform.None;
        }
    }

    @Override
    public void init() {
        super.init();
        // Passes every activity result of the host on to YSDKApi.onActivityResult.
        XXSDK.getInstance().setActivityCallback(new XXActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i("xinxin", "YSDKApi.onActivityResult>>" + requestCode + resultCode);
                YSDKApi.onActivityResult(requestCode, resultCode, data);
            }
        });

        YSDKApi.init();

        // One callback object serves as the user, Bugly and anti-addiction listener.
        YSDKCallback ysdkCallback = new YSDKCallback();
        YSDKApi.setUserListener(ysdkCallback); // 登陆回调
        YSDKApi.setBuglyListener(ysdkCallback); // Bugly回调
        YSDKApi.setAntiAddictListener(ysdkCallback); // 防沉迷回调

        // On an XXSDK login error the channel logs out locally. Code 401 also clears the YSDK
        // login and reopens the chooser. On success the state becomes logged in and YSDK starts
        // its anti-addiction play timer.
        XXSDK.getInstance().setLoginForResultListern(new LoginForResultListern() {
            @Override
            public void onError(int code, String msg) {
                logout();
                if (code == 401) {
                    YSDKApi.logout();
                    startLoginChooseActivity();
                }
            }

            @Override
            public void onSucceed(ExtLoginResult extLoginResult) {
                state = SDKStateHolder.SDKState.StateLogined;
                Log.e("xinxin", "ysdk 开始时长统计");
                YSDKApi.setAntiAddictGameStart();
            }
        });

        // The init result, code 1, is reported only after all listeners are registered.
        state = SDKStateHolder.SDKState.StateInited;
        Log.i("xinxin", "init success");
        XXSDK.getInstance().onResult(1, "init success");

        // These server-side URLs replace any URLs that getParams set earlier.
        queryUrl = BaseService.getInstance().YSDK_QUERY_URL();
        payUrl = BaseService.getInstance().YSDK_PAY_URL();

        Log.i("xinxin", "queryUrl : " + queryUrl);
        Log.i("xinxin", "payUrl : " + payUrl);

    }

    //免登录检查
    private boolean checkIsAutoLogin(UserLoginRet ret) {
        // With no result passed in, the stored YSDK login record is read instead.
        if (ret == null) {
            ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
        }
        Log.e("xinxin", "checkIsAutoLogin , ret is " + ret.toString());
        if (loginWithRecord(ret)) {
            return true;
        }
        return false;
    }

    /**
     * Flags 0 and 3103 log the user in from the record and return true. Any other flag clears the
     * YSDK login and returns false, for example a flag of 1001 leads to YSDKApi.logout.
     */
    private boolean loginWithRecord(UserLoginRet ret) {
        Log.i("xinxin", "auto ret.flag : " + ret.flag);
        switch (ret.flag) {
            case 0:
            case 3103:  //可自动登录
                Log.i("xinxin", "auto : " + ret.flag);
                letUserLogin(ret);
                return true;
            default:
                Log.i("xinxin", "auto : " + ret.flag);
                YSDKApi.logout();
                return false;
        }
    }

    @Override
    public void login() {
        super.login();
        Log.i("xinxin", "s login sdk");

        // mRet may already have been set through setUserLoginRet. When it is null,
        // checkIsAutoLogin reads the stored record.
        state = SDKStateHolder.SDKState.StateLogin;
        if (!checkIsAutoLogin(mRet)) {
            Log.i("xinxin", "!checkIsAutoLogin");
            startLoginChooseActivity();
        }
    }

    public void setUserLoginRet(UserLoginRet ret) {
        mRet = ret;
    }

    @Override
    protected String getThirdLoginParam(String openId, String accessToken) {
        // If a put throws, the fields added so far are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openId);
            jsonObject.put("access_token", accessToken);
            jsonObject.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
            jsonObject.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()));
            jsonObject.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Maps platform 1 to accountType 0 and platform 2 to accountType 1. Any other platform leaves
     * accountType at -1 and keeps the old openKey and refreshToken.
     */
    public void letUserLogin(UserLoginRet mRet) {
        this.mRet = mRet;
        Log.d("xinxin", "letUserLogin flag: " + mRet.flag);
        Log.d("xinxin", "platform: " + mRet.platform);

        openId = mRet.open_id;
        Log.i("xinxin", "openId : " + openId);

        int accountType = -1;
        if (mRet.platform == 1) {//QQ
            accountType = 0;
            openKey = mRet.getPayToken();
        } else if (mRet.platform == 2) {//WX
            accountType = 1;
            openKey = mRet.getAccessToken();
            refreshToken = mRet.getRefreshToken();
        }
        // pf and pfKey must be assigned before encodeLoginResult, which reads them from the fields
        // and not from its parameters.
        pf = mRet.pf;
        Log.i("xinxin", "pf : " + pf);
        pfKey = mRet.pf_key;
        Log.i("xinxin", "pfKey : " + pfKey);
        payToken = mRet.getPayToken();
        accessToken = mRet.getAccessToken();

        String result = encodeLoginResult(
                accountType,
                mRet.open_id,
                refreshToken,
                CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()),
                CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()),
                openKey,
                accessToken,
                payToken
        );
        Log.i("xinxin", "now to gettoken , result : " + result);
        // XXSDK then reports success or failure through the LoginForResultListern registered in
        // init.
        XXSDK.getInstance().onLoginResult(result);


    }


    /**
     * Keys must match what the server expects. A JSONException stops the puts, and the JSON built
     * so far is returned.
     */
    private String encodeLoginResult(int accountType, String openid, String refreshToken, String agentID, String siteID, String openKey, String accessToken, String payToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("accountType", accountType);
            json.put("openid", openid);
            json.put("openkey", openKey);
            json.put("pf", pf);
            json.put("pfkey", pfKey);
            json.put("refreshToken", refreshToken);
            json.put("paytoken", payToken);
            json.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
            json.put("agent_id", agentID);
            json.put("site_id", siteID);
            json.put("accesstoken", accessToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    public void getParams(XXSDKParams sdkParams) {
        Log.i("xinxin", "s get params");
        // Reads channel settings from the WG_ keys. ratio, multiServers, fixedPay and coinIconName
        // go into the pay bean later.
        this.fixedPay = sdkParams.getBoolean("WG_FIXEDPAY");
        this.coinIconName = sdkParams.getString("WG_COIN_ICON_NAME");
        this.multiServers = sdkParams.getBoolean("WG_MULTI_SERVERS");
        this.queryUrl = sdkParams.getString("WG_QUERY_URL");
        this.payUrl = sdkParams.getString("WG_PAY_URL");
        this.ratio = sdkParams.getInt("WG_RATIO");

        Log.i("xinxin", "fixedPay : " + fixedPay);
        Log.i("xinxin", "coinIconName : " + coinIconName);
        Log.i("xinxin", "multiServers : " + multiServers);
        Log.i("xinxin", "ratio : " + ratio);
    }


    @Override
    public void logout() {
        super.logout();
        Log.i("xinxin", "s logout sdk");

        // A call before login only runs the base logout, keeps the state and sends no logout
        // result.
        if (!isLogined()) {
            Log.i("xinxin", "s logout sdk , but  hasn't logined ,just inited ,  so return");
            return;
        }

        YSDKApi.logout();
        // Refills mRet in place so that later pay calls see the record left after the YSDK logout.
        YSDKApi.getLoginRecord(mRet);
        state = SDKStateHolder.SDKState.StateInited;
        // Code 8 tells XXSDK that the logout finished.
        XXSDK.getInstance().onResult(8, "logout success");

    }

    @Override
    public void exit() {
        super.exit();
        Log.i("xinxin", "exit sdk");

        // The positive button only closes the dialog. The neutral button finishes the activity and
        // then ends the process with System.exit(0).
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("退出提示");
        dialog.setMessage("确定退出游戏");
        dialog.setCancelable(true);
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setNeutralButton("继续退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        });
        dialog.show();

    }

    public void submitExtraData(XXUserExtraData xxUserExtraData) {
        // Only data types 2, 3 and 4 are sent to YSDK; other types are ignored.
        int type = xxUserExtraData.getDataType();

        // 提交用户角色信息给 YSDK
        if (type == 2 ||
                type == 3 ||
                type == 4) {
            try {
                YSDKApi.reportGameRoleInfo(
                        xxUserExtraData.getServerID(), // 游戏 openid下的区服 id
                        xxUserExtraData.getServerName(), // 用户区服名字( utf-8 编码)
                        xxUserExtraData.getRoleID(), // 用户在游戏中角色 id
                        xxUserExtraData.getRoleName(), // 用户在游戏中角色姓名
                        xxUserExtraData.getRoleCreateTime(), // 用户在游戏中角色创建时间
                        Long.parseLong(xxUserExtraData.getRoleLevel()), // 用户角色当前等级
                        System.currentTimeMillis() / 1000, // 用户角色变化的时间
                        null // 用户其他备注信息
                );
                Log.i("xinxin", "submitExtraData success:" + xxUserExtraData.getDataType());
            } catch (Exception e) {
                Log.e("xinxin", e.getMessage());
            }
        }
    }

    public void login(int type) {
        // The platform comes from the stored login record and is None unless that record has flag
        // 0.
        ePlatform platform = getPlatform();

        Log.i("xinxin", "loginType : 1:QQ，2:wx ： " + type);
        Log.i("xinxin", "platform :  " + platform);

        // A type that matches the stored platform does nothing. With no stored platform, a YSDK
        // login on the chosen platform starts. A different stored platform sends code 5 to ask for
        // another tap, for example type 2 while QQ is stored. Types other than 1 and 2 do nothing.
        switch (type) {
            case LOGIN_TYPE_QQ:
                switch (platform) {
                    case QQ:
                        return;
                    case None:
                        Log.i("xinxin", "user qq");
                        YSDKApi.login(ePlatform.QQ);
                        Log.i("xinxin", "user qq 2");
                        return;
                    default:
                        XXSDK.getInstance().onResult(5, "请重新点击QQ登录");
                        return;
                }
            case LOGIN_TYPE_WX:
                switch (platform) {
                    case WX:
                        return;
                    case None:
                        Log.i("xinxin", "user wx");
                        YSDKApi.login(ePlatform.WX);
                        return;
                    default:
                        XXSDK.getInstance().onResult(5, "请重新点击微信登录");
                        return;
                }
        }

    }

    public void startLoginChooseActivity() {
        FragmentManager fm = activity.getFragmentManager();
        if (loginDialog == null) {
            loginDialog = new ChooseLoginTypeDialog();
        }

        FragmentTransaction ft = fm.beginTransaction();
        // The dialog is added only when it is not attached, showing or being removed and has no
        // tag. commitAllowingStateLoss lets the add go through even after the activity has saved
        // its state.
        if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
            ft.add(loginDialog, "logindialog").commitAllowingStateLoss();
        } else {
            Log.i("xinxin", "ChooseLoginTypeDialog is showing!");
        }
    }


    //=========charge=============
    @Override
    public void pay(XXPayParams params) {
        super.pay(params);
        // initPay reads these params for the zone id and passes them on inside the bean.
        payData = params;
        initPay();
    }

    private void initPay() {
        // Tokens are reread from the stored login record, so the pay uses the current session and
        // not the values from letUserLogin.
        YSDKApi.getLoginRecord(mRet);
        // 登录成功，设置openID
        openId = mRet.open_id;
        // 登录成功，QQ登录设置sOpenKey为paytoken，WX登录设置pOpenKey为accesstoken;refreshToken为刷新accessToken用的
        if (mRet.platform == 1) {
            openKey = mRet.getPayToken();
        } else if (mRet.platform == 2) {
            openKey = mRet.getAccessToken();
            refreshToken = mRet.getRefreshToken();
        }
        pf = mRet.pf;
        pfKey = mRet.pf_key;
        payToken = mRet.getPayToken();
        accessToken = mRet.getAccessToken();


        ysdkPayBean = new YsdkPayBean();

        ysdkPayBean.setAccesstoken(accessToken);
        ysdkPayBean.setPaytoken(payToken);
        ysdkPayBean.setPf(pf);
        ysdkPayBean.setPfkey(pfKey);
        ysdkPayBean.setOpenID(openId);
        ysdkPayBean.setOpenKey(openKey);
        ysdkPayBean.setRatio(ratio);
        // The account type is "1" only when the stored platform is WX; QQ, None or any other
        // platform gives "0".
        ysdkPayBean.setAccountType(getPlatform() == ePlatform.WX ? "1" : "0");
        ysdkPayBean.setZoneid(multiServers ? payData.getServerId() : "1");
        ysdkPayBean.setQueryUrl(queryUrl);
        ysdkPayBean.setPayUrl(payUrl);
        ysdkPayBean.setFixedPay(fixedPay);
        ysdkPayBean.setCoinIconName(coinIconName);
        ysdkPayBean.setXxPayParams(payData);

        // The balance query starts the payment. payByBalance or payByYsdk is then expected to run
        // with the same bean.
        new QueryTask().queryBalance(ysdkPayBean);
    }

    public void payByBalance() {
        // Sends the payment result for the order held in ysdkPayBean.
        new PayTask().sendPayResult(ysdkPayBean);
    }

    public void payByYsdk(final int balanceUsed) {
        // Starts a YSDK payment with the bean and the balance amount already used.
        new PayTask().pay(ysdkPayBean, balanceUsed);
    }


}
