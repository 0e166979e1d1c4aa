/*
 * Runs an advert: init fetches the ad parameters from the server, stores the media and position
 * ids, then hands off to the subclass's doADInit. load makes a fresh advert id and registers this
 * object with the XXAdvertReporter singleton, which every protected report helper forwards to.
 * show keeps the caller's callback in a field until destroy clears it. The dialog helpers switch
 * to the UI thread so they can be called from network callbacks.
 */
package com.zennolio.advert;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

public abstract class XXAbstractAdvert {

    private static final String TAG = "xinxinAdv";

    /**
     * Stays false until a subclass calls setInitSuccess(true); XXAdvertManager reads it to decide
     * whether init must run again.
     */
    private boolean initSuccess;
    /**
     * Made again on every load, so it names the current load rather than the object.
     */
    private String  advertId;

    protected XXAdvertParam       xxAdvertParam;
    /**
     * mediaId and posId are filled from the fetched parameters just before doADInit runs, so
     * subclasses can read them there.
     */
    protected String              mediaId;
    protected String              posId;
    protected boolean             isReady;
    protected IXXAdvertCallback     xxAdvertCallback;

    /**
     * 初始化
     *
     * @param activity
     * @param xxAdvertCallback
     */
    protected void init(final Activity activity, final IXXAdvertCallback xxAdvertCallback) {

        // The query carries the channel and game ids, read as integers from the manifest
        // meta-data, plus the site id, sent to the face host under the shared service domain.
        String url = "https://face." + BaseService.getInstance().DOMAIN + "/api/index.php?c=AdReport&a=getAdParams" +
                "&mtype="  + XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") +
                "&appid="  + XXHttpUtils.getIntFromMateData(activity, "XINXIN_GAME_ID") +
                "&placeid="+ CommonFunctionUtils.getSiteId(activity);

        // Asynchronous GET; the adapter turns the reply into XXAdvertParam for onNext, or calls
        // onError when the request fails.
        XxHttpUtils.getInstance().get().url(url).build().execute(new CallBackAdapter<XXAdvertParam>(XXAdvertParam.class) {
            @Override
            protected void onNext(XXAdvertParam result) {

                // The xxAdvertCallback used in this callback is the init argument, not the field,
                // which only show sets.
                xxAdvertParam = result;
                // With no result or no data, doADInit does not run and the caller gets the same
                // error as a failed parameter request.
                if (xxAdvertParam == null || xxAdvertParam.getData() == null) {
                    xxAdvertCallback.onError(-10,"获取广告参数失败!");
                    return;
                }
                mediaId = xxAdvertParam.getData().getChannel_mediaid();
                posId = xxAdvertParam.getData().getChannel_siteid();
                Log.i(TAG, "mediaId:" + mediaId + ", posId:" + posId);
                doADInit(activity, xxAdvertCallback);
            }

            @Override
            protected void onError(int ret, String msg) {
                // A failed request reports the same code -10 and message as an empty reply, so
                // callers cannot tell the two apart.
                super.onError(ret, msg);
                xxAdvertCallback.onError(-10,"获取广告参数失败!");
            }

        });
    }

    public String getAdvertId() {
        return advertId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getPosId() {
        return posId;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    /**
     * 加载广告
     *
     * @param activity
     * @param xxAdvertCallback
     */
    public void load(final Activity activity, final IXXAdvertCallback xxAdvertCallback) {
        // The new id is made before this object is handed to the reporter singleton; an override
        // of load that does not call super skips both steps.
        generateAdvertId();
        XXAdvertReporter.getInstance().setReportAdvert(this);
    }

    /**
     * 展示广告
     *
     * @param activity
     * @param xxAdvertCallback
     */
    public void show(Activity activity, IXXAdvertCallback xxAdvertCallback) {
        this.xxAdvertCallback = xxAdvertCallback;
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        this.xxAdvertCallback = null;
    }

    /**
     * 显示加载等待框
     * @param activity
     */
    protected void showLoadingDialog(final Activity activity) {
        // runOnUiThread lets this be called from a network callback thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxLoadingDialog.showDialogForLoading(activity);
            }
        });
    }

    /**
     * 取消加载等待框
     * @param activity
     */
    protected void cancelLoadingDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxLoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * 生成广告标识符，通过appkey和当前时间戳，做One Md5
     */
    private void generateAdvertId() {
        // The app key is joined to the epoch seconds, so key k at 1000 seconds hashes the string
        // k1000; integer division drops the milliseconds, so loads within the same second share an
        // id.
        advertId = MD5.getMD5String(XxBaseInfo.gAppKey + System.currentTimeMillis() / 1000);
    }

    /**
     * 加载上报
     */
    protected void onLoadReport() {
        // Each report helper forwards only its event, plus error text where given, to the reporter
        // singleton that load registered this advert with.
        XXAdvertReporter.getInstance().onLoadReport();
    }

    /**
     * 加载失败上报
     *
     * @param errorMsg
     */
    protected void onLoadErrorReport(final String errorMsg) {
        XXAdvertReporter.getInstance().onLoadErrorReport(errorMsg);
    }

    /**
     * 开始播放上报
     */
    protected void onPlayStartReport() {
        XXAdvertReporter.getInstance().onPlayStartReport();
    }

    /**
     * 完成播放上报
     */
    protected void onPlayCompleteReport() {
        XXAdvertReporter.getInstance().onPlayCompleteReport();
    }

    /**
     * 播放失败上报
     *
     * @param errorMsg
     */
    protected void onPlayErrorReport(final String errorMsg) {
        XXAdvertReporter.getInstance().onPlayErrorReport(errorMsg);
    }

    /**
     * 广告点击上报
     */
    protected void onClickReport() {
        XXAdvertReporter.getInstance().onClickReport();
    }

    /**
     * 广告跳过上报
     */
    protected void onSkipReport() {
        XXAdvertReporter.getInstance().onSkipReport();
    }

    /**
     * 广告关闭上报
     */
    protected void onCloseReport() {
        XXAdvertReporter.getInstance().onCloseReport();
    }

    /**
     * 广告奖励上报
     */
    protected void onRewardReport() {
        XXAdvertReporter.getInstance().onRewardReport();
    }

    /**
     * init calls this only after the parameters arrive with data, with mediaId and posId already
     * set; the manager's flow continues only when onInitCallback.onInit is called, and it runs
     * init again on every showAdvert until setInitSuccess(true).
     */
    protected abstract void doADInit(final Activity activity, final IXXAdvertCallback onInitCallback);
}
