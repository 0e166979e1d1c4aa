/*
 * Sends advert events to the server as one GET request each. A caller registers the current advert
 * with setReportAdvert; each on…Report method then passes a fixed event name, plus an error text
 * for the two error events, to report. report builds the URL from the service domain, manifest
 * meta-data, the site id and the advert's ids, and it only logs the outcome. One shared instance
 * holds the advert, so every event goes out under whichever advert was set last.
 */
package com.zennolio.advert;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;

/**
 * 广告事件上报：每个事件带上当前广告（最近一次 load 的广告）的标识、媒体id和广告位id，
 * 发往取广告参数的同一个 AdReport 接口。
 */
public class XXAdvertReporter {

    private static final String TAG = "xinxinAdv";

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static XXAdvertReporter instance;
    /**
     * The advert whose ids go into every report; replaced on each setReportAdvert call and read
     * once at the start of each report.
     */
    private XXAbstractAdvert reportAdvert;

    private XXAdvertReporter() {
    }

    public static XXAdvertReporter getInstance() {
        if (instance == null) {
            synchronized (XXAdvertReporter.class) {
                if (instance == null) {
                    instance = new XXAdvertReporter();
                }
            }
        }
        return instance;
    }

    public void setReportAdvert(XXAbstractAdvert advert) {
        this.reportAdvert = advert;
    }

    public void onLoadReport() {
        report("load", null);
    }

    public void onLoadErrorReport(String errorMsg) {
        report("load_error", errorMsg);
    }

    public void onPlayStartReport() {
        report("play_start", null);
    }

    public void onPlayCompleteReport() {
        report("play_complete", null);
    }

    public void onPlayErrorReport(String errorMsg) {
        report("play_error", errorMsg);
    }

    public void onClickReport() {
        report("click", null);
    }

    public void onSkipReport() {
        report("skip", null);
    }

    public void onCloseReport() {
        report("close", null);
    }

    public void onRewardReport() {
        report("reward", null);
    }

    private void report(final String event, String msg) {
        // Copied to a local once, so the null check and the three id reads below all use the same
        // advert even if setReportAdvert runs meanwhile.
        XXAbstractAdvert advert = reportAdvert;
        Context context = XXSDKContext.getContext();
        // Without a registered advert or an SDK context the event is only logged and dropped;
        // nothing is kept to send later.
        if (advert == null || context == null) {
            Log.i(TAG, "no advert to report: " + event);
            return;
        }
        // The event name is one of the fixed names above and is sent unencoded; the ids and msg go
        // through enc. For example onLoadErrorReport("timeout") ends the URL with
        // "&event=load_error&…&msg=timeout", and a null msg gives an empty "&msg=".
        String url = "https://face." + BaseService.getInstance().DOMAIN + "/api/index.php?c=AdReport&a=report" +
                "&mtype=" + XXHttpUtils.getIntFromMateData(context, "XINXIN_CHANNELID") +
                "&appid=" + XXHttpUtils.getIntFromMateData(context, "XINXIN_GAME_ID") +
                "&placeid=" + CommonFunctionUtils.getSiteId(context) +
                "&event=" + event +
                "&advertid=" + enc(advert.getAdvertId()) +
                "&mediaid=" + enc(advert.getMediaId()) +
                "&posid=" + enc(advert.getPosId()) +
                "&msg=" + enc(msg);
        XxHttpUtils.getInstance().get().url(url).build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData result) {
                Log.i(TAG, "report " + event + " ok");
            }

            // A failed report is only logged; it is not retried and no callback reaches the user.
            @Override
            protected void onError(int code, String errorMsg) {
                // 上报失败不打扰用户
                Log.i(TAG, "report " + event + " error:" + code + " " + errorMsg);
            }
        });
    }

    /**
     * Null becomes an empty string so the parameter is still sent; Uri.encode escapes characters
     * such as & and = that would break the query.
     */
    private static String enc(String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
