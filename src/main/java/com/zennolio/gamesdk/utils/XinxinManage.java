/*
 * Reports device events to the SDK server for the current app id: an activation carrying an
 * encrypted root status, and an event log signed with an MD5 of the app id and the time. Each
 * request records success in SPUtils so that later calls skip it. A failed or offline attempt
 * leaves the mark unset, so it is retried on the next call.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.Util;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 激活游戏
 */

public class XinxinManage {
    private static XinxinManage mActivate;

    private XinxinManage() {
    }

    /**
     * Creates the single instance on the first call.
     */
    public static XinxinManage getInstance() {
        if (mActivate == null) {
            mActivate = new XinxinManage();
        }
        return mActivate;
    }

    /**
     * 激活游戏
     */
    public void activateGame(Context context) {
        // Stays empty if building, encrypting or encoding the root payload throws, and is then
        // sent empty.
        String des = "";

        try {
            JSONObject object = new JSONObject();
            object.put("root", XxClassInvokeUtils.getIsRoot());
            String encrypted = XXRSAUtils.encryptWithDefault(object.toString());
            des = URLEncoder.encode(encrypted, "utf-8");
            LogUtil.i("isr:" + XxClassInvokeUtils.getIsRoot());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //激活是否需要用初始化时候的appid判断
        if (!"yes".equals(SPUtils.get(context, "xinxinflag" + XxBaseInfo.gAppId, "no") + "")) {
            // The success mark is keyed per app id; app id 100, for example, uses xinxinflag100,
            // so each app id is activated until one attempt succeeds.
            if (Util.isNetworkConnected(context)) {
                // Only gid, step 3, imei, model, os and des_data carry values; the other
                // parameters are sent empty.
                XxHttpUtils.getInstance()
                        .post()
                        .url(BaseService.getInstance().BASE_ACTIVATE_URL())
                        .addParams("gid", XxBaseInfo.gAppId)
                        .addParams("aid", "")
                        .addParams("sid", "")
                        .addParams("type", "")
                        .addParams("step", "3")
                        .addParams("rand", "")
                        .addParams("cplaceid", "")
                        .addParams("referer", "")
                        .addParams("ref", "")
                        .addParams("imei", Util.getDeviceParams(XXSDKContext.getContext()))
                        .addParams("model", MobileInfoUtil.getSystemModel())
                        .addParams("os", "android")
                        .addParams("uid", "")
                        .addParams("des_data", des)
                        .build()
                        .execute(new Callback<BaseData>(BaseData.class) {
                            @Override
                            protected void onError(int code, String message) {
                                LogUtil.e("activateReport onError： " + code + ":" + message);
                            }

                            @Override
                            protected void onNext(BaseData bd) {
                                // Only a successful response writes the mark.
                                SPUtils.put(context, "xinxinflag" + XxBaseInfo.gAppId, "yes");
                            }
                        });
            }
        }

    }

    /**
     * 上报日志，成功后不再重复上报
     */
    public void updataLog(final Context context) {
        // The SIMULATOR key holds "SIMULATOR" only after a successful upload below, so from then
        // on the method returns at once.
        if("SIMULATOR".equals(SPUtils.get(context, "SIMULATOR", "")+"")){
            return;
        }
        if (Util.isNetworkConnected(context)) {
            String signPrefix = "xinxin#" +XxBaseInfo.gAppId ;
            String timeStr = System.currentTimeMillis() / 1000 + "";
            // The sign is the MD5 of "xinxin#" + app id + Unix seconds; app id 100 at 12345 s, for
            // example, hashes "xinxin#10012345".
            String sign = MD5.getMD5String(signPrefix + timeStr);
            XxHttpUtils.getInstance()
                    .post()
                    .url(BaseService.getInstance().EVENT_UP_LOG())
                    .addParams("des_data", XxBaseInfo.gDes)
                    .addParams("sign", sign)
                    .build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        // Errors are ignored, which leaves the mark unset for a retry.
                        @Override
                        protected void onError(int code, String message) {
                        }

                        @Override
                        protected void onNext(BaseData activateReturn) {
                            SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                        }
                    });
        }
    }
}
