/*
 * Serves as the JavaScript bridge of a WebView page: each @JavascriptInterface method is called by
 * the page, and the private helpers do the network and UI work. The page reads app and device
 * parameters and session-based user data, and it reports phone binding, real-name results and a
 * chosen coupon back into the SDK. Binding and authentication results are written to the shared
 * XxBaseInfo.gSessionObj and to isSuucess. closeWebView combines isSuucess with isForce to decide
 * whether the page may close, and a failure in forced mode triggers logout. Network calls start on
 * the UI thread through runOnUiThread, and replies reach the page through mWebview.post and
 * evaluateJavascript.
 */
package com.zennolio.skin.redpacket.js;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.bean.UserData;
import com.zennolio.skin.redpacket.bean.WxAuthRespBean;
import com.zennolio.thirdlogin.OauthAPICallback;
import com.zennolio.thirdlogin.OauthApi;
import com.zennolio.thirdlogin.pojo.AuthRespBean;

import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebJs {

    Activity mActivity;
    private static final String TAG = "xinxin";
    private WebView mWebview;
    /**
     * Starts true so closeWebView can finish the activity before any result arrives. getBindPhone
     * and getAuthentication overwrite it with the page's latest reported outcome.
     */
    private boolean isSuucess = true;//失败的时候需要再次登录
    /**
     * Set once in the constructor. When true, a failed bind or authentication keeps the page open
     * and logs the user out.
     */
    private boolean isForce; //true 强更不关闭

    public WebJs(Activity mActivity, WebView mWebview, boolean isForce) {
        this.mActivity = mActivity;
        this.mWebview = mWebview;
        this.isForce = isForce;
    }

    @JavascriptInterface
    public void closeWebView() {
        Log.i(TAG, "closeWebView");
        // Example: with isForce true and the last result false, the call returns and the activity
        // stays open; any other combination finishes the activity.
        if (!isSuucess && isForce) {
            return;//强更需要登录
        }
        mActivity.finish();
    }

    @JavascriptInterface
    public void getBindPhone(boolean isSuucess, String phone) {
        this.isSuucess = isSuucess;
        Log.i(TAG, "getBindPhone: " + isSuucess + " mobile_phone：" + phone);
        if (isSuucess) {
            if (XxBaseInfo.gSessionObj != null) {
                XxBaseInfo.gSessionObj.setBindPhone("1");
                XxBaseInfo.gSessionObj.setPhone(phone);
            }

            if(XXSDK.getInstance().getUser() != null){
                XXSDK.getInstance().getUser().setBindPhone(1);
            }

            XxConnectSDK.getInstance().setBindPhoneSucc(1, "绑定成功");
        } else {
            //失败重新登录
            if (!isSuucess && isForce) {
                logout();
            }
        }
    }

    @JavascriptInterface
    public void getAuthentication(boolean isSuucess, int adult, String true_name, String id_card) {
        this.isSuucess = isSuucess;
        Log.i(TAG, "getAuthentication: " + isSuucess + " adult：" + adult);
        if (isSuucess && XxBaseInfo.gSessionObj != null) {
            XxBaseInfo.gSessionObj.setAdult(adult);
            XxBaseInfo.gSessionObj.setTrue_name(true_name);
            XxBaseInfo.gSessionObj.setId_card(id_card);

        } else if (!isSuucess && isForce) {
            logout();
        }
    }

    @JavascriptInterface
    public void getCashCoupon(String coupon_value, String amount) {
        Log.i(TAG, "getCashCoupon: " + coupon_value + " mobile_phone：" + amount);
        float money = 0;
        try {
            money = Float.valueOf(amount);
        } catch (NumberFormatException e) {
            ToastUtils.toastShow(mActivity, "金额有误!");
            e.printStackTrace();
        }
        if (money != 0) {
            EventBus.getDefault().post(new PayCouponEvent(money, coupon_value));
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public String getAllParam() {
        return initParams();
    }

    @JavascriptInterface
    public void bindWeChat(final String callback) {
        Log.i(TAG, "bindWeChat: " + callback);
        OauthApi.getInstance().sendReqToWx(mActivity, new OauthAPICallback() {
            @Override
            public void onOauthCallback(AuthRespBean bean) {
                // The value from getOpenId is what initBaseResp sends as the code parameter.
                initBaseResp(bean.getOpenId(), callback);
            }
        });
    }

    @JavascriptInterface
    public void switchUser() {
        Log.i(TAG, "game logout");
        logout();
    }

    @JavascriptInterface
    public String getDomain() {
        return "https://face." + BaseService.getInstance().DOMAIN;
    }

    @JavascriptInterface
    public String getUserData() {
        UserData userData = (UserData) SPUtils.getObj(mActivity, "XINXIN_REDPACKET_USERDATA", null, UserData.class);
        if (userData == null) {
            userData = new UserData();
        }
        String uid = "";//渠道用户唯一 ID
        String sessionid = "";//渠道 token
        String uname = "";//渠道用户名
        String phone = "";//已在渠道绑定手机号，无绑定则为空
        String true_name = "";//实名认证的真实姓名，无实名认证则为空
        String id_card = "";//实名认证的身份证号，无实名认证则为空
        int bind_wechat = 0;  //是否绑定微信 1 是 0 否
        // Without a session, the account fields stay empty strings and bind_wx stays 0. The WeChat
        // app id is still read through XXHttpUtils.getStringFromMateData.
        if (XxBaseInfo.gSessionObj != null) {
            uid = XxBaseInfo.gSessionObj.getUid() + "";
            sessionid = XxBaseInfo.gSessionObj.getSessionid();
            uname = XxBaseInfo.gSessionObj.getUname();
            phone = XxBaseInfo.gSessionObj.getPhone();
            true_name = XxBaseInfo.gSessionObj.getTrue_name();
            id_card = XxBaseInfo.gSessionObj.getId_card();
            bind_wechat = XxBaseInfo.gSessionObj.getBind_wechat();

        }
        userData.setWx_app_id(XXHttpUtils.getStringFromMateData(mActivity, "XX_WX_APPID"));
        userData.setUser_id(uid);
        userData.setSession_id(sessionid);
        userData.setUser_name(uname);
        userData.setPhone(phone);
        userData.setReal_name(true_name);
        userData.setCard_id(id_card);
        userData.setBind_wx(bind_wechat);
        Log.i(TAG, "getUserData: user_id=" + uid);
        // The object is only serialized here; the refreshed values are not written back to
        // storage.
        return JsonUtils.toJson(userData);
    }

    /**
     * Posts the WeChat code to the bind endpoint with source partner, the app id and bind_wx 1,
     * and shows a progress dialog. Both outcomes call the page callback with no arguments, so the
     * page has to read the result itself, for example through getUserData, which reflects the
     * bind_wechat flag set in onNext.
     */
    private void initBaseResp(String wxCode, final String callback) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxHttpUtils.getInstance().post().url(BaseService.getInstance().TENCENT_WX_AUTHOR())
                        .addParams("source", "partner")
                        .addParams("wx_app_id", XXHttpUtils.getStringFromMateData(mActivity, "XX_WX_APPID"))
                        .addParams("bind_wx", "1")
                        .isShowprogressDia(true, mActivity)
                        .addParams("code", wxCode)
                        .build()
                        .execute(new CallBackAdapter<WxAuthRespBean>(WxAuthRespBean.class) {

                            @Override
                            protected void onError(int code, String msg) {
                                Log.e(TAG, "onError: " + code + "::" + msg);
                                ToastUtils.toastShow(mActivity, msg);
                                if (mWebview != null) {
                                    // evaluateJavascript has to run on the WebView's thread, so
                                    // the call is posted to it.
                                    mWebview.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebview.evaluateJavascript(callbackScript(callback), null);
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void onNext(WxAuthRespBean baseRespBean) {
                                Log.i(TAG, "bindWeChat: " + callback);

                                if (XxBaseInfo.gSessionObj != null) {
                                    // Set before the callback is queued, so a getUserData call
                                    // made from that callback already reports bind_wx 1.
                                    XxBaseInfo.gSessionObj.setBind_wechat(1);
                                }

                                if (mWebview != null) {
                                    mWebview.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebview.evaluateJavascript(callbackScript(callback), null);
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * 主动登出
     * The page calls in on the WebView's bridge thread; the request and its progress dialog run on
     * the UI thread.
     */
    private void logout() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Result code 8 is reported to XXSDK and the activity is finished only after a
                // confirmed logout. An error just shows a toast and leaves the page open.
                ServicesUtil.unLogin(mActivity, new UnLoginServiceCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.toastShow(mActivity, msg);
                    }

                    @Override
                    public void onNext() {
                        XXSDK.getInstance().onResult(8, "logout success");//回调退出
                        mActivity.finish();
                    }
                });
            }
        });
    }

    /**
     * Collects app, SDK, device, signature and hardware details into a map and turns it into a
     * JSON string. If any lookup throws, the exception is printed and jsonObject stays null, so
     * the method returns an empty string rather than a partial result.
     */
    private String initParams() {
        String jsons = "";
        // IdentityHashMap compares keys by reference. Each key here is a distinct literal, so
        // every put adds a new entry.
        Map<String, Object> map = new IdentityHashMap<>();
        JSONObject jsonObject = null;
        try {
            String appId = XxBaseInfo.gAppId;
            final Context context = mActivity == null ? XXSDKContext.getContext() : mActivity;

            map.put("placeid", CommonFunctionUtils.getSiteId(context));/** 地域 地区ID（站点ID)*/
            map.put("agent_id", CommonFunctionUtils.getAgentId(context));/** 渠道id */
            map.put("version", CommonFunctionUtils.getVersion(context));/** 游戏版本号  VERNAME; */
            // The version code and the SDK version values are each sent under two keys, with
            // numbers turned into strings.
            map.put("versionCode", CommonFunctionUtils.getVersionCode(context) + "");/** 游戏版本号  versionCode */
            map.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");/** 游戏版本号  versionCode */
            map.put("sdkversion", XxBaseInfo.gVersion);/** sdk版本号 SDK_VERSION */
            map.put("sdk_version", XxBaseInfo.gVersion);/** sdk版本号 SDK_VERSION */

            map.put("sdkversionCode", XxBaseInfo.gVersionCode + "");/** sdk版本号 SDK_VERSION_CODE */
            map.put("sdk_version_code", XxBaseInfo.gVersionCode + "");/** sdk版本号 SDK_VERSION_CODE */
            map.put("appid", appId);/** APP appid */
            map.put("os", "android");/** 平台 android */
            map.put("devicebrand", MobileInfoUtil.getDeviceBrand());/** 设备品牌 */
            map.put("model", MobileInfoUtil.getSystemModel());/** 手机型号 */
            map.put("systemversion", MobileInfoUtil.getSystemVersion());/** 系统版本 */
            map.put("mnos", MobileInfoUtil.getNetwordType(context) + "");/** 网络类型 */
            map.put("mtype", XxBaseInfo.gChannelId);/** 渠道id */
            map.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
            map.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
            map.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
            map.put("oaid", XxBaseInfo.gOAId);
            map.put("pkg", context.getPackageName());
            map.put("uuid", Util.getDeviceParams(context));
            //           总内存/RAM,剩余内存/RAM,CPU型号,CPU最大频率,CPU核数,磁盘容量,磁盘剩余容量,屏幕像素
            map.put("memory", MobileInfoUtil.getRamTotalMemory(context));
            map.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
            map.put("cpu_name", MobileInfoUtil.getCpuHardWare());
            map.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
            map.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
            map.put("disk_size", MobileInfoUtil.getRomTotalMemory());
            map.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
            map.put("resolution", MobileInfoUtil.getScreenResolution(context));
            jsonObject = new JSONObject(map);
            Log.i(TAG, "initParams: " + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {

            jsons = jsonObject.toString();
        }

        return jsons;
    }

    private void loadJs(String js, final String func) {
    }

    private static String callbackScript(String callback) {
        // Produces a call to the named property of the page's xxWapMixedSDK object. Example:
        // callback onBind gives xxWapMixedSDK["onBind"](). JSONObject.quote escapes any quote or
        // backslash, so the name stays inside one string literal.
        return "xxWapMixedSDK[" + JSONObject.quote(callback) + "]()";
    }


}
