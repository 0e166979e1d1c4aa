// Stand-in for the third-party login wrapper over QQ Connect and the WeChat OpenSDK, which are
// not on Maven Central. Sign-in is not rebuilt: each request answers later on the main thread
// through the callback it was given. A QQ login answers with the openid of this app id (one per
// app id for the life of the process) and a fresh access token; a WeChat request answers with a
// fresh one-time auth code, carried in the openId field.
package com.zennolio.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennolio.thirdlogin.pojo.AuthRespBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OauthApi {

    private static final String TAG = "xinxin";
    private static OauthApi sInstance;
    /** openid per QQ app id, so repeated logins of one app give the same user. */
    private static final Map<String, String> sQQOpenIds = new HashMap<>();

    private String wxAppId;
    private String qqAppId;

    private OauthApi() {
    }

    public static synchronized void initialize(Context context, String wxAppId, String qqAppId) {
        OauthApi api = getInstance();
        api.wxAppId = wxAppId;
        api.qqAppId = qqAppId;
    }

    public static synchronized OauthApi getInstance() {
        if (sInstance == null) {
            sInstance = new OauthApi();
        }
        return sInstance;
    }

    /** The real SDKs take their replies here; the stand-in answers directly, so nothing waits. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void loginWithQQ(final OauthAPICallback callback) {
        String openId;
        synchronized (sQQOpenIds) {
            openId = sQQOpenIds.get(qqAppId);
            if (openId == null) {
                openId = hex();
                sQQOpenIds.put(qqAppId, openId);
            }
        }
        Log.i(TAG, "OauthApi stand-in: QQ login for app " + qqAppId);
        answer(callback, new AuthRespBean(openId, hex()));
    }

    public void loginWithWXByRespCode(OauthAPICallback callback) {
        Log.i(TAG, "OauthApi stand-in: WeChat auth for app " + wxAppId);
        answer(callback, new AuthRespBean(hex(), ""));
    }

    public void sendReqToWx(Activity activity, OauthAPICallback callback) {
        loginWithWXByRespCode(callback);
    }

    private static void answer(final OauthAPICallback callback, final AuthRespBean bean) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onOauthCallback(bean);
            }
        });
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
