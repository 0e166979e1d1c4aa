/*
 * Plain holder that carries one request's settings from the builder to XxHttpRequest and
 * RequestCall. XxHttpRequest copies url, params and mParameters when it is constructed.
 * RequestCall reads the progress-dialog flag, the activity and the message from the bean when it
 * executes.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 一次请求的全部设置，由 PostFormBuilder.build() 填写
 */
public class ParamsBean {
    private String url;
    /**
     * Used only when isShowprogressDia is true, as the host of the loading dialog.
     */
    private Activity mActivity;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * The prepared body text. RequestCall sends "" in its place when this is null.
     */
    private String mParameters;
    private boolean isShowprogressDia;
    private boolean isTimeDelay;
    /**
     * Null unless set. It is passed as the loading dialog's message.
     */
    private String diaMsg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        isShowprogressDia = showprogressDia;
    }

    public boolean isTimeDelay() {
        return isTimeDelay;
    }

    public void setTimeDelay(boolean timeDelay) {
        isTimeDelay = timeDelay;
    }

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }
}
