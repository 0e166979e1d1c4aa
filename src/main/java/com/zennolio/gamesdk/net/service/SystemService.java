/*
 * Sends SDK log and error text to the server's error-log endpoint as a POST, tagging each message
 * with app, channel, version and device fields. All three public entry points call upInfoData the
 * same way, and none of them starts a thread itself. The HTTP result is ignored and exceptions are
 * only printed, so callers get no signal of failure. getLogParamters assembles the same fields as
 * a query string.
 */
package com.zennolio.gamesdk.net.service;

import android.os.Build;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * sdk 网络请求的业务类
 */
public class SystemService {
    private static final String UPLOAD_KEY = "YOUR_UPLOAD_KEY";
    private static SystemService mInstance;

    /**
     * Created on the first call without synchronization, then reused.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * Returns "" if anything throws, for instance when data is null.
     */
    private String getLogParamters(String className, String data) {
        try {
            String logString;
            // String.replace swaps every comma in one pass, so the loop body runs once; "a,b,c"
            // becomes "a-b-c".
            do {
                data = data.replace(",", "-");
                logString = data;
            } while (logString.contains(","));
            // Whole seconds come from integer division, so 12999 ms becomes 12.
            return "time=" + (System.currentTimeMillis() / 1000l) + "&log=" + logString
                    + "&loglevel=info" + "&packagename=" + XXSDKContext.getContext().getPackageName()
                    + "&appid=" + XxBaseInfo.gAppId
                    + "&versionname=" + CommonFunctionUtils.getVersion(XXSDKContext.getContext())
                    + "&versioncode=" + CommonFunctionUtils.getVersionCode(XXSDKContext.getContext())
                    + "&class=" + className
                    + "&placeid=" + CommonFunctionUtils.getSiteId(XXSDKContext.getContext())
                    + "&agentid=" + CommonFunctionUtils.getAgentId(XXSDKContext.getContext())
                    + "&mtype=" + XxBaseInfo.gChannelId
                    + "&androidversion=" + Build.VERSION.RELEASE
                    + "&phonebrand=" + Build.BRAND
                    + "&phonemodel=" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void upInfoData(String className, String data) {
        try {
            long mTime = System.currentTimeMillis() / 1000;
            // Commas become hyphens, as in getLogParamters; a null data throws here and ends in
            // the catch, so nothing is sent.
            String logString = data.replace(",", "-");
            // Sent as form parameters to SDK_ERRORLOG_URL, which is built from BaseService's
            // current DOMAIN.
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                    .addParams("packagename", XXSDKContext.getContext().getPackageName())
                    .addParams("log", logString)
                    .addParams("time", mTime + "")
                    .addParams("loglevel", "info")
                    .addParams("appid", XxBaseInfo.gAppId)
                    .addParams("class", className)
                    .addParams("mtype", XxBaseInfo.gChannelId)
                    .addParams("placeid", CommonFunctionUtils.getSiteId(XXSDKContext.getContext()))
                    .addParams("versionname", CommonFunctionUtils.getVersion(XXSDKContext.getContext()))
                    .addParams("versioncode", CommonFunctionUtils.getVersionCode(XXSDKContext.getContext()) + "")
                    .addParams("agentid", CommonFunctionUtils.getAgentId(XXSDKContext.getContext()))
                    .addParams("androidversion", Build.VERSION.RELEASE)
                    .addParams("phonebrand", Build.BRAND)
                    .addParams("phonemodel", Build.MODEL)
                    .build()
                    .execute(new CommomCallBack() {
                        // Both callbacks are empty, so server replies and HTTP failures are
                        // dropped.
                        @Override
                        public void onSucceed(String object, String url, XxHttpRequest request) {
                        }

                        @Override
                        public void onFailure(int responseCode, String errorMsg) {
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upErrorToServer(String className, String str) {
        upInfoData(className, str);
    }

    /**
     * Same as upErrorToServer; everything up to the request's execute call runs on the caller's
     * thread.
     */
    public void upErrorToServerThread(String className, String str) {
        upInfoData(className, str);
    }

    public void upInfoToServerThread(String className, String str) {
        upInfoData(className, str);
    }
}
