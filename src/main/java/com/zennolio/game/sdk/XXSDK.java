/*
 * Singleton hub that connects the host app and its activity to the platform SDK. Application hooks
 * load parameters and set up context, permissions, logging, device-ID lookup and reporting, while
 * activity lifecycle calls are passed to each registered XXActivityCallback. A channel login
 * result goes through onLoginResult into loginServer, which posts an extLogin request, builds an
 * XxUser from the reply, stores it along with the third-party user ID, and passes it to every
 * XXSDKListener. Listeners must be registered before login, because a result is delivered only to
 * listeners already in the list.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.Base64;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.xx.commom.gid.DeviceUtils;
import com.xx.commom.gid.IGetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XXSDK {

    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls still
     * produce a single object.
     */
    private static XXSDK instance;

    /**
     * Filled by onAppAttachBaseContext from XXPluginFactory and null until then; it is public, so
     * callers can also read or replace it directly.
     */
    public XXSDKParams developInfo;

    /**
     * Activity handed to init; runOnMainThread falls back to it only when mainThreadHandler is
     * null.
     */
    private Activity pluginContext;
    private Handler mainThreadHandler;
    /**
     * Delivery order follows registration order; setSDKListener keeps the entries unique and
     * non-null.
     */
    private List<XXSDKListener> listeners;
    private List<XXActivityCallback> activityCallbacks;
    /**
     * When set, it receives extLogin success before the listeners do, and on error it receives the
     * failure in place of the toast.
     */
    private LoginForResultListern mLoginForResultListern;

    /**
     * Third-party user ID from the most recent successful extLogin; null before any login has
     * succeeded.
     */
    private String sdkUserID = null;
    /**
     * Replaced on each extLogin success and cleared by setUserNull.
     */
    private XxUser user = null;

    private XXSDK() {
        // Bound to the main looper, so actions posted from any thread run on the UI thread.
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<>();
        // The initial capacity of one only sizes the list at creation; it still grows as more
        // callbacks are added.
        this.activityCallbacks = new ArrayList<>(1);
    }


    public static synchronized XXSDK getInstance() {
        if (instance == null) {
            instance = new XXSDK();
        }
        return instance;
    }

    public Activity getContext() {
        return this.pluginContext;
    }

    public XXSDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public XxUser getUser() {
        return this.user;
    }

    /**
     * Stores the activity, then initializes the user plugin and then the pay plugin; any exception
     * is printed and swallowed, so if XinxinUser init throws, XinxinPay init never runs.
     */
    public void init(Activity context) {
        this.pluginContext = context;

        try {
            XinxinUser.getInstance().init();
            XinxinPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends extLogin with the channel id, the yyb flag, the session id and the channel's extension
     * string, showing a progress dialog on XxAPI.mActivity. phpsessid stays empty when no session
     * is stored, and yyb is 1 only for channel 5005 with isYsdk set, otherwise 0.
     */
    public void loginServer(final String extension) {
        String phpsessid = "";
        int yyb = 0;
        if (null != XxBaseInfo.gSessionObj)
            phpsessid = XxBaseInfo.gSessionObj.getSessionid();
        if (XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk) {
            yyb = 1;
        }

        XxHttpUtils.getInstance().postBASE_URL()
            .addDo("extLogin")
            .isShowprogressDia(true, XxAPI.mActivity, XXSDKContext.getContext().getString(XxUtils.addRInfo("string", "xinxin_serverentering")))
            .addParams("mtype", XxBaseInfo.gChannelId)
            .addParams("yyb", yyb + "")
            .addParams("phpsessid", phpsessid)
            .addParams("extension", extension)
            .build()
            .execute(new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class) {
                @Override
                protected void onError(int code, String msg) {
                    // Closes the progress dialog opened by the request before the error is
                    // reported.
                    XxLoadingDialog.cancelDialogForLoading();
                    if (null != mLoginForResultListern) {
                        mLoginForResultListern.onError(code, msg);
                    } else {
                        try {
                            // Without a login-for-result listener the error is shown as a toast;
                            // if showing the toast throws, the exception is printed and ignored.
                            ToastUtils.toastShow(XXSDKContext.getContext(), "code=" + code + ";" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.e("extLogin error ret is + " + code + " , msg is " + msg);
                }

                @Override
                protected void onNext(ExtLoginResult data) {
                    if (null != mLoginForResultListern) {
                        mLoginForResultListern.onSucceed(data);
                    }
                    // When isXinxin is false, a minimal session holding uid, ret and username is
                    // stored globally, so later reads of gSessionObj find one.
                    if (!XxConnectSDK.getInstance().isXinxin()) {
                        LoginReturn session = new LoginReturn();
                        session.setUid(data.getUserID());
                        session.setRet(data.getRet());
                        session.setUname(data.getUsername());
                        XxBaseInfo.gSessionObj = session;
                    }
                    sdkUserID = data.getThirdUserID();
                    // an empty user ID is reported below instead of failing here
                    int userId = TextUtils.isEmpty(data.getUserID()) ? 0 : Integer.parseInt(data.getUserID());
                    user = new XxUser(userId, data.getThirdUserID(), data.getUsername(), data.getThirdUsername(), data.getToken(), data.getExtension(), data.getBindPhone(), data.getAdult());
                    // The profile fields are serialized to a JSON string on the user; any
                    // exception here, such as a null gSessionObj, is swallowed and leaves the
                    // extra parameters and the type unset.
                    try {
                        JSONObject extParams = new JSONObject();   //初始化对象
                        extParams.put("nickName", XxBaseInfo.gSessionObj.getNickName());  //昵称
                        extParams.put("headImgUrl", XxBaseInfo.gSessionObj.getHeadimgurl());//头像
                        extParams.put("gender", XxBaseInfo.gSessionObj.getGender());//性别
                        //是否是第三方登录
                        extParams.put("isTPlatform", LoginControl.getInstance().isThirdLogin(XXSDKContext.getCurrentActivity()));
                        user.setExtendParameters(extParams.toString());
                        // The login type is read back from the same extension string that was sent
                        // in the request.
                        String type = JsonUtils.getValue(extension, "type");
                        user.setType(type);
                    } catch (Exception e) {
                    }

                    // For channel 56, or for 5005 with isYsdk set, both a registration event and a
                    // login event are reported using the server's uid, ret and username.
                    if ("56".equals(XxBaseInfo.gChannelId) || (XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk)) {
                        LoginReturn loginToSDK = new LoginReturn();
                        loginToSDK.setUid(data.getUserID());
                        loginToSDK.setRet(data.getRet());
                        loginToSDK.setUname(data.getUsername());
                        LogReportUtils.getDefault().onRegisterSuccReport(loginToSDK);
                        LogReportUtils.getDefault().onLoginReport(loginToSDK);
                    }
                    // The user is still delivered when the token or user ID is empty, but marked
                    // unsuccessful so listeners can tell.
                    if (TextUtils.isEmpty(data.getToken()) || TextUtils.isEmpty(data.getUserID())) {
                        ToastUtils.toastShow(XXSDKContext.getContext(), "账号异常！请重新登录");
                        user.setSuc(false);
                    }
                    // Listeners receive the same XxUser instance that getUser returns.
                    for (XXSDKListener listener : listeners) {
                        listener.onAuthResult(user);
                    }
                }
            });
    }

    /**
     * Forwards to every registered callback in registration order; the other activity hooks below
     * follow the same pattern.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onAppAttachBaseContext(Application base, Context context) {
        // Runs on the base-context hook, before onAppCreate, so the SDK parameters are loaded
        // before the rest of the setup.
        this.developInfo = XXPluginFactory.getInstance().getSDKParams(context);
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {

    }

    public void onAppCreate(Application app) {
        // From here on XXSDKContext.getContext, which this class uses for strings and toasts,
        // returns the application context.
        XXSDKContext.initContext(app);

        SoulPermission.init(app);

        ControlCenter.getInstance().inital(app);
        LogUtil.init(app);
        //初始化OAID
        DeviceUtils.getOAUID(app, new IGetter() {
            @Override
            public void onOAUIDGetFail(Exception error) {
                Log.e("xinxin", "onOAUIDGetFail:" + error.getMessage());
            }

            @Override
            public void onOAUIDGetSuccess(String oaid) {
                XxBaseInfo.gOAId = oaid;
                // The ID is logged Base64-encoded, or as the word null when it is empty.
                Log.i("xinxin", "onOAUIDGetSuccess: " + (TextUtils.isEmpty(oaid) ? "null" : Base64.encode(oaid.getBytes())));
            }
        });

        LogReportUtils.getDefault().initDataReport(app);

    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onCreate(savedInstanceState);
            }
        }

    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onDestroy();
            }
        }
    }

    /**
     * Entry point for a channel login result; the extension string is passed to extLogin
     * unchanged.
     */
    public void onLoginResult(String extension) {
        loginServer(extension);
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onPause();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    public void onRestart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onRestart();
            }
        }
    }

    /**
     * Broadcasts a generic result code and message to every SDK listener, in registration order.
     */
    public void onResult(int code, String msg) {
        for (XXSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onResume();
            }
        }
        // After the callbacks run, the current activity is also passed to
        // XxClassInvokeUtils.cocos2dxResume.
        XxClassInvokeUtils.cocos2dxResume(XXSDKContext.getCurrentActivity());
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onSaveInstanceState(outState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onStart();
            }
        }
        // After the callbacks run, the current activity is also passed to
        // XxClassInvokeUtils.unityResume.
        XxClassInvokeUtils.unityResume(XXSDKContext.getCurrentActivity());
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onStop();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (XXActivityCallback listener : activityCallbacks) {
                listener.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * The constructor always creates mainThreadHandler, so the action is posted through it and
     * runs later, not inline, even when the caller is already on the main thread.
     */
    public void runOnMainThread(Runnable action) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(action);
        } else if (pluginContext != null) {
            pluginContext.runOnUiThread(action);
        }
    }

    public void setActivityCallback(XXActivityCallback listener) {

        // Null and duplicate callbacks are ignored, so each object is notified once per event.
        if (!activityCallbacks.contains(listener) && listener != null) {
            activityCallbacks.add(listener);
        }
    }

    /**
     * Only one such listener is held: a new call replaces the previous one, and passing null
     * removes it.
     */
    public void setLoginForResultListern(LoginForResultListern mLoginForResultLis) {
        this.mLoginForResultListern = mLoginForResultLis;
    }

    public void setSDKListener(XXSDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Clears only the cached user; sdkUserID keeps its last value.
     */
    public void setUserNull() {
        user = null;
    }

}
