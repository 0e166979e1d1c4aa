/*
 * Abstract fluent builder for SDK requests. Each setter returns the builder so calls can be
 * chained. build turns the collected url, params, headers, tag and dialog settings into a
 * RequestCall.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 请求构建的父类
 */
public abstract class XxHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected boolean isShowprogressDia;
    protected boolean isTimeDelay;
    /**
     * Host of the loading dialog. It is set only through the isShowprogressDia overloads.
     */
    protected Activity mActivity;

    public abstract XxHttpRequestBuilder addDo(String doName);

    public abstract XxHttpRequestBuilder url(String url);

    public abstract XxHttpRequestBuilder tag(Object tag);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean mIsShowprogressDia, Activity mActivity);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean mIsShowprogressDia, Activity mActivity, String msg);

    public abstract XxHttpRequestBuilder isTimeDelay(boolean isTimeDelay);

    public abstract XxHttpRequestBuilder addMapParams(Map<String, String> mapParams);

    public abstract XxHttpRequestBuilder addParams(String key, String val);

    public abstract XxHttpRequestBuilder headers(Map<String, String> headers);

    public abstract XxHttpRequestBuilder addHeader(String key, String val);

    /**
     * Sets the params map, while addMapParams and addParams take entries to add.
     */
    public abstract XxHttpRequestBuilder params(Map<String, String> params);

    public abstract RequestCall build();
}
