/*
 * Builds a POST form request whose parameter map is first seeded with app, signature and session
 * fields, and optionally device fields, and is then extended by callers. The first call to addDo,
 * addParams or addMapParams creates that map through initParams. build then flattens the map into
 * a key=value string, packs everything into a ParamsBean and hands it to PostFormRequest with the
 * POST method. The url must be set before that first call, because the sign field depends on it.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * post键值对封装
 *
 */
public class PostFormBuilder extends XxHttpRequestBuilder {

    private List<FileInput> files = new ArrayList<FileInput>();
    private ParamsBean paramsBean;
    private String mParameters;
    /**
     * Default loading-dialog text handed to ParamsBean; the three-argument isShowprogressDia
     * replaces it.
     */
    private String msg="加载中...";

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url){
        this.url=url;
    }

    /**
     * 拼接参数
     */
    private String appendParams(String url, Map<String, String> params) {
        // Joins each entry as key=value followed by &, then drops the final &. For {do=login,
        // type=1} this gives do=login&type=1 in the map's iteration order, and a null or empty map
        // gives an empty string. Keys and values are joined as they stand.
        StringBuilder sb = new StringBuilder();

        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        return sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
    }

    /**
     * 初始化自动添加的参数
     */
    private void initParams(boolean bySelf) {
        String appId = XxBaseInfo.gAppId;
        Context context = XXSDKContext.getContext();

        // An empty global app id falls back to the XINXIN_GAME_ID manifest metadata, which is read
        // as an int and turned into text.
        if (TextUtils.isEmpty(appId))
            appId = XXHttpUtils.getIntFromMateData(context, "XINXIN_GAME_ID")+"";
        // Seconds since the epoch; the same value is sent as time, and both sign variants hash it.
        long currTime = System.currentTimeMillis() / 1000;
        String appKeySign= MD5.getMD5String(XxBaseInfo.gAppKey + currTime);
        String appIdSign= MD5.getMD5String(appId+currTime+XxBaseInfo.gChannelId);
        // The pay-type url is signed with MD5(appId + time + channel id) and every other url with
        // MD5(appKey + time); with appKey k and time 1000, the sign is the MD5 of k1000. Because
        // url is read here, a null url throws, and a later url() call does not change the sign.
        String sing = url.equals(BaseService.getInstance().Login_Pay_Type())?appIdSign:appKeySign;
        // IdentityHashMap compares keys by reference: literal keys are interned and replace
        // earlier values, but an equal key built at run time becomes a second entry and is sent
        // twice.
        params = new IdentityHashMap<String, String>();
        params.put("placeid",CommonFunctionUtils.getSiteId(context));
        params.put("agent_id",CommonFunctionUtils.getAgentId(context));
        params.put("assets_placeid",CommonFunctionUtils.getAssetsSiteId(context));
        params.put("assets_agent_id",CommonFunctionUtils.getAssetsAgentId(context));
        params.put("version", CommonFunctionUtils.getVersion(context));
        params.put("versionCode",CommonFunctionUtils.getVersionCode(context)+"");
        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context)+"");
        params.put("sdkversion", XxBaseInfo.gVersion);
        params.put("sdkversionCode", XxBaseInfo.gVersionCode + "");
        params.put("sdk_version_code", XxBaseInfo.gVersionCode + "");
        params.put("sign", sing );
        params.put("time", currTime + "");
        params.put("appid", appId);
        params.put("os", "android");
        params.put("mtype", XxBaseInfo.gChannelId);
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        params.put("pkg", context.getPackageName());
        params.put("des_data",XxBaseInfo.gDes);
        params.put("media_site_id",(String) SPUtils.get(context,SPUtils.MEDIA_SITE_ID,""));
        // The session prefers a non-empty token on the current user, then the shared gSessionObj,
        // and is sent empty when neither exists.
        String session="";

        if (XXSDK.getInstance().getUser() != null&&!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            session=XXSDK.getInstance().getUser().getToken();
        }else if(XxBaseInfo.gSessionObj!=null){
            session=XxBaseInfo.gSessionObj.getSessionid();
        }
        params.put("phpsessid", session);
        if(XXSDK.getInstance().getUser()!=null){
            params.put("user_id",XXSDK.getInstance().getUser().getUserID()+"");
            params.put("user_name",XXSDK.getInstance().getUser().getUsername());
        }

        // Device and hardware details are added only when bySelf is true.
        if (bySelf) {
            params.put("devicebrand", MobileInfoUtil.getDeviceBrand());
            params.put("model", MobileInfoUtil.getSystemModel());
            params.put("systemversion", MobileInfoUtil.getSystemVersion());
            params.put("mnos", MobileInfoUtil.getNetwordType(context) + "");
            params.put("uuid", Util.getDeviceParams(context));
            params.put("oaid", XxBaseInfo.gOAId);

            params.put("memory", MobileInfoUtil.getRamTotalMemory(context));
            params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
            params.put("cpu_name",MobileInfoUtil.getCpuHardWare());
            params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
            params.put("cpu_count", MobileInfoUtil.getCpuCores()+"");
            params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
            params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
            params.put("resolution", MobileInfoUtil.getScreenResolution(context));
        }

    }


    @Override
    public XxHttpRequestBuilder addDo(String doName) {
        return addDo(doName,true);
    }
    /**
     * Only the first call that finds params null seeds the map, so that call's bySelf value wins;
     * an addParams or addMapParams call before addDo(name, false) has already added the device
     * fields. An empty doName leaves any existing do entry unchanged.
     */
    public XxHttpRequestBuilder addDo(String doName, boolean bySelf) {
        if (params == null) {
            initParams(bySelf);
        }

        if(!TextUtils.isEmpty(doName)) params.put("do", doName);
        return this;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }


    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean mIsShowprogressDia, Activity mActivity) {
        this.isShowprogressDia = mIsShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }


    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean mIsShowprogressDia, Activity mActivity,String msg) {
        this.isShowprogressDia = mIsShowprogressDia;
        this.mActivity = mActivity;
        this.msg=msg;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isTimeDelay(boolean isTimeDelay) {
        this.isTimeDelay = isTimeDelay;
        return this;
    }

    @Override
    public XxHttpRequestBuilder addMapParams(Map<String, String> mapParams) {
        if (params == null) {
            initParams(true);
        }
        // A null mapParams throws here, and duplicate keys follow the identity rule of the seeded
        // map.
        this.params.putAll(mapParams);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            initParams(true);
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    /**
     * Replaces the whole map, including the seeded fields; calling it after addDo or addParams
     * discards them, and later addParams calls write into the supplied map.
     */
    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {

        // Without any params, mParameters keeps its earlier value, which is null on a fresh
        // builder, so ParamsBean then gets no parameter string.
        if (params != null) {
            mParameters = appendParams(url, params);
        }

        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setTimeDelay(isTimeDelay);
        paramsBean.setDiaMsg(msg);

        // Each build makes a new ParamsBean from the builder's current fields, so the builder's
        // state is read at this moment and not at execution.
        return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
    }


    /**
     * Describes one file entry by its form key, file name and local file.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
