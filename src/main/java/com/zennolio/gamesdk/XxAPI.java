/*
 * Serves as the game's single entry point to the SDK. Most calls, including login, pay, logout,
 * lifecycle and permission callbacks, are handed straight to XxConnectSDK. submitExtendData does
 * more work itself: it caches role data locally, posts the role data to the server and reports it
 * to the log module. It then asks the server whether an activity dialog should be shown.
 * requestPermissions merges the default and caller permission lists, limits prompts with a
 * timestamp saved in preferences, and answers through the callback. Call initSDK first, since it
 * stores the host Activity in the shared static field.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.ChannelPluginFactory;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.EventDialog;
import com.zennolio.gamesdk.dialog.XxExitDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ActivityBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallback;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.skin.redpacket.bean.UserData;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state except permsSet. Every Activity-dependent call takes its own Activity
 * argument, apart from the static mActivity.
 */
public class XxAPI {
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    /**
     * Created lazily by getInstance. Its only writer is that synchronized method, so concurrent
     * first calls still produce one instance.
     */
    private static XxAPI mInstance = null;
    /**
     * Assigned only by initSDK, and only when the Activity passed in is not null.
     */
    public static Activity mActivity;
    /**
     * Lives as long as the singleton and is never cleared, so permissions gathered by initPerms
     * keep piling up across calls.
     */
    private Set<String> permsSet = new HashSet<String>();

    private XxAPI() {

    }

    /**
     * Returns the instance of XxAPI.
     */
    public synchronized static XxAPI getInstance() {
        if (mInstance == null) {
            mInstance = new XxAPI();
        }
        return mInstance;
    }

    /**
     * Initializes XxAPI with android activity
     *
     * @param activity
     */
    public void initSDK(Activity activity, Bundle bundle, XxSDKCallBack callBack) {
        // A null Activity is logged and ignored, so mActivity keeps its earlier value and the
        // connect SDK is not initialized.
        if (activity == null) {
            LogUtil.e("initSDK:activity is null!");
            return;
        }
        mActivity = activity;
        XxConnectSDK.getInstance().initSDK(activity, bundle, callBack);
    }

    public void logout(final Activity activity) {
        if (activity == null) {
            Log.e("xinxin", "logout: activity is null");
            return;
        }
        // Posts the logout to the UI thread, so this method may be called from any thread; the
        // logout then runs after the method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxConnectSDK.getInstance().sdkLogout(activity);
            }
        });
    }

    public void setScreenOrientation(int requestedOrientation) {
    }

    public void login(Activity activity) {
        // With no network the call returns silently and no callback fires, so the caller gets no
        // login result.
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            return;
        }
        XxConnectSDK.getInstance().sdkLogin(activity);
    }

    public void pay(Activity activity, XXPayParams payParams) {
        XxConnectSDK.getInstance().sdkPay(activity, payParams);
    }

    public void submitExtendData(Activity activity, XXUserExtraData userExtraData) {
        // The extra data is also forwarded to XinxinUser, but only when the connect SDK reports it
        // is not the Xinxin channel; every other step below runs in all cases.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            XinxinUser.getInstance().submitExtraData(userExtraData);
        }

        // Stays empty when the input is empty or not valid JSON. Valid JSON is re-serialized
        // compactly, so the text "{ \"a\" : 1 }" is sent as {"a":1}.
        String additionalParameters = "";
        if (!TextUtils.isEmpty(userExtraData.getAdditionalParameters())) {
            try {
                JSONObject jsonObject = new JSONObject(userExtraData.getAdditionalParameters());
                additionalParameters = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        Log.d("xinxin", userExtraData.toString());
        UserData userData = new UserData();
        // An empty role ID is stored as "0" in the cached copy only; the server request below
        // still sends the raw role ID.
        userData.setRole_id(TextUtils.isEmpty(userExtraData.getRoleID()) ? "0" : userExtraData.getRoleID());
        userData.setRole_name(userExtraData.getRoleName());
        userData.setRole_level(userExtraData.getRoleLevel());
        userData.setServer_id(userExtraData.getServerID());
        userData.setServer_name(userExtraData.getServerName());
        // Stores the role snapshot in preferences under this key, so it is available after the
        // call returns.
        SPUtils.putObj(activity, "XINXIN_REDPACKET_USERDATA", userData);
        try {
            // Sends the request without a callback, so the server response and any network error
            // are ignored here.
            XxHttpUtils.getInstance().post().url(BaseService.getInstance().SUBMIT_DATA())
                    .addParams("mtype", XxBaseInfo.gChannelId)
                    .addParams("dataType", "" + userExtraData.getDataType())
                    .addParams("serverID", userExtraData.getServerID())
                    .addParams("site_id", CommonFunctionUtils.getSiteId(XXSDKContext.getContext()))
                    .addParams("serverName", userExtraData.getServerName())
                    .addParams("roleID", userExtraData.getRoleID())
                    .addParams("roleName", URLEncoder.encode(userExtraData.getRoleName(), "utf-8"))
                    .addParams("roleLevel", "" + userExtraData.getRoleLevel())
                    .addParams("role_career", "" + userExtraData.getProfession())
                    .addParams("role_sex", "" + userExtraData.getGender())
                    .addParams("role_create_time", "" + userExtraData.getRoleCreateTime())
                    .addParams("fight", "" + userExtraData.getPower())
                    .addParams("vip_level", "" + userExtraData.getVip())
                    .addParams("event_type", "" + userExtraData.getEventType())
                    .addParams("additional_parameters", additionalParameters)
                    .addParams("moneyNum", userExtraData.getMoneyNum())
                    .addParams("imei", "")
                    .addParams("userid", XXSDK.getInstance().getUser() == null ? "" + userExtraData.getUserId() : "" + XXSDK.getInstance().getUser().getUserID())
                    .addParams("uname", XXSDK.getInstance().getUser() == null ? "nologin" : "" + XXSDK.getInstance().getUser().getUsername())
                    .build().execute();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so in practice this handler is never reached.
            e.printStackTrace();
        }

        // Runs after the submit request has been issued, followed by the activity-dialog query, so
        // one submitEtendData call causes two HTTP posts.
        LogReportUtils.getDefault().onSubmitExtendDataReport(userExtraData);
        showActDialog(activity, userExtraData);
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        XxConnectSDK.getInstance().setAuthenticationCallBack(authenticationCallBack);
    }

    public void setAntiAddictGameStart() {
        XxConnectSDK.getInstance().setAntiAddictGameStart();
    }

    /**
     * The positive button always uses onClickListener. The negative button is added only when
     * isState is false, and it uses onYesClickListener. The dialog cannot be cancelled, so one of
     * the buttons must close it.
     */
    private void showDialog(Activity activity, String title, String message, boolean isState, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onYesClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        if (!isState) {
            builder.setNegativeButton("取消", onYesClickListener);
        }
        builder.setPositiveButton("确认", onClickListener);
        builder.show();
    }

    /**
     * These lifecycle forwarders do nothing else, so the host Activity must call each one from its
     * own matching callback.
     */
    public void onResume() {
        XxConnectSDK.getInstance().onResume();
    }


    public void onStart() {
        XxConnectSDK.getInstance().onStart();
    }

    public void onNewIntent(Intent intent) {
        XxConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        XxConnectSDK.getInstance().onStop();
    }

    public void onRestart() {
        XxConnectSDK.getInstance().onRestart();
    }


    public void onDestroy() {
        XxConnectSDK.getInstance().onDestroy();
    }

    public void onPause() {
        XxConnectSDK.getInstance().onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        XxConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XxConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XxConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XxConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void exit(Activity activity) {
        XxConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * Unlike the single-argument exit, this overload never reaches the connect SDK. It only shows
     * XxExitDialog with the given listener, and what happens next is up to that listener.
     */
    public void exit(Activity activity, final XxExitListener xxExitListener) {
        XxExitDialog fragment = new XxExitDialog();
        fragment.setExitListener(xxExitListener);
        fragment.show(activity.getFragmentManager(), "退出确认");
    }

    public void printVersion() {
        Log.i("version", XxBaseInfo.gVersion);
    }

    public String getSessionId(Context context) {
        // The session ID, user ID and account name are read from ControlCenter, not from
        // XxConnectSDK.
        return ControlCenter.getInstance().getSessionId(context);
    }

    public void forceVerify(Activity activity, AuthenticationCallBack callBack) {
        XxConnectSDK.getInstance().sdkForceVerify(activity, callBack);
    }

    public void doGetVerifiedInfo(VerifiedInfoCallback callback) {
        XxConnectSDK.getInstance().getUserInfo(callback);
    }

    public String getUid() {
        return ControlCenter.getInstance().getUserID();
    }

    public String getAccountName(Context context) {
        return ControlCenter.getInstance().getAccount(context);
    }

    /**
     * Asks the server whether an event is active for this role. If the status flag is true, it
     * preloads the image with Glide and then, after 1000 ms, shows EventDialog. The image URL is
     * passed in the arguments, together with the event URL plus a query string holding the user
     * and role fields concatenated as-is.
     */
    private void showActDialog(Activity activity, XXUserExtraData userExtraData) {
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().GET_ACT_EVENT())
                .addParams("dataType", userExtraData.getDataType() + "")
                .addParams("role_id", userExtraData.getRoleID())
                .addParams("role_name", userExtraData.getRoleName())
                .build()
                .execute(new CallBackAdapter<ActivityBean>(ActivityBean.class) {
                    @Override
                    protected void onNext(final ActivityBean responData) {
                        // The try covers only the status check and scheduling; an exception thrown
                        // inside the delayed Runnable happens later and is not caught here.
                        try {
                            if (responData.getData().isStatus()) {
                                Glide.with(activity).load(responData.getData().getImageUrl()).preload();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        EventDialog eventDialog = new EventDialog();
                                        Bundle bundle = new Bundle();
                                        String user_name = XXSDK.getInstance().getUser().getUsername();
                                        int user_id = XXSDK.getInstance().getUser().getUserID();
                                        String role_id = userExtraData.getRoleID();
                                        String role_name = userExtraData.getRoleName();
                                        String server_id = userExtraData.getServerID();
                                        bundle.putString("img_url", responData.getData().getImageUrl());
                                        bundle.putString("act_url", responData.getData().getUrl() + "?user_name=" + user_name + "&user_id=" + user_id + "&role_id=" + role_id + "&role_name=" + role_name + "&server_id=" + server_id);
                                        eventDialog.setArguments(bundle);
                                        eventDialog.show(activity.getFragmentManager(), "eventDialog");
                                    }
                                }, 1000);

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Server errors are ignored, so no dialog appears and the caller is not told.
                    @Override
                    protected void onError(int code, String message) {

                    }
                });
    }

    public void bindPhone(Activity activity, BindPhoneCallBack bindPhoneCallBack) {
        XxConnectSDK.getInstance().sdkBindPhone(activity, bindPhoneCallBack);
    }

    public void onLauncherCreate(Activity activity) {
        ChannelPluginFactory.getDefault().onLauncherCreate(activity);
    }

    public void onLauncherNewIntent(Intent intent) {
        ChannelPluginFactory.getDefault().onLauncherNewIntent(intent);
    }


    public void showPrivacyDialog(Activity activity, AgreementCheckCallBack callBack) {
        XxConnectSDK.getInstance().showPrivacyDialog(activity, callBack);
    }

    public void showAgreementDialog(){
        XxConnectSDK.getInstance().showAgreementDialog();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XxConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Public request code for permission requests. None of the shown code here passes it anywhere.
     */
    public static final int PERMISSIONS_REQUEST = 1010;

    public void onPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, XxPermissionCallbackAdapter callback) {
    }

    /**
     * Builds a set union of the default list PermissionUtil.perms, any entries already in
     * permsSet, and the caller's array; duplicates collapse and order is not kept. For example,
     * defaults {A, B} and caller {B, C} give a three-element array, and a later call with {D}
     * returns four.
     */
    private String[] initPerms(String[] perms) {
        permsSet.addAll(new HashSet(Arrays.asList(PermissionUtil.perms)));
        if (perms != null && perms.length > 0) {
            Set<String> tempSet = new HashSet(Arrays.asList(perms));
            permsSet.addAll(tempSet);
        }
        String[] temp = new String[permsSet.size()];
        temp = permsSet.toArray(temp);
        return temp;
    }

    /**
     * All three early exits report hasPermission through the callback: an old permission system or
     * no need to ask, the manifest meta-data flag set, or a request made within the last seven
     * days. A null callback is allowed throughout.
     */
    public void requestPermissions(final Activity activity, final String[] perms, final XxPermissionCallbackAdapter callback) {
        boolean oldPermissionSystem = PermissionTools.isOldPermissionSystem(activity);
        if (oldPermissionSystem || !PermissionUtil.checkNeedPermission()) {
            if (callback != null) {
                callback.hasPermission();
            }
            return;
        }
        if (XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_CHANNEL_NOT_PERMISSION")) {
            if (callback != null) {
                callback.hasPermission();
            }
            return;
        }

        // Defaults to 0 when no request has ever been made, so the time difference is the full
        // current epoch time and the first call always goes on to request.
        long timeRequestPermission = (long) SPUtils.get(activity, "TIME_REQUEST_PERMISSION", 0L);
        // Permissions are requested at most once every seven days
        boolean requestedRecently = (System.currentTimeMillis() - timeRequestPermission) <= 60 * 1000 * 60 * 24 * 7;

        if (requestedRecently) {
            if (callback != null) {
                callback.hasPermission();
            }
            return;
        }

        // Only reached when none of the early exits applied.
        final String[] allPerms = initPerms(perms);
        checkPermission(activity, allPerms, callback);


    }

    /**
     * Schedules the real check 200 ms later on a Handler bound to the calling thread's Looper, so
     * that thread must have one. SoulPermission then reports back through the callback.
     */
    private void checkPermission(final Activity activity, final String[] perms, final XxPermissionCallback callback) {
        LogUtil.i("start request permission");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(perms), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        if (callback != null) {
                            callback.hasPermission();
                        }
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        if (callback == null) {
                            return;
                        }
                        // Both branches report denial the same way, passing code 1 and the full
                        // requested array rather than only the refused permissions.
                        if (refusedPermissions[0].shouldRationale()) {
                            callback.onPermissionsDenied(1, perms);
                        } else {
                            callback.onPermissionsDenied(1, perms);
                        }
                    }
                });
            }
        }, 200);

        // Written right away, before the delayed check runs or the user answers, so even a denied
        // or abandoned prompt blocks new requests for seven days.
        SPUtils.put(activity, "TIME_REQUEST_PERMISSION", System.currentTimeMillis());
    }

}
