package com.zennolio.gamesdk.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求：地址、方式和参数。回调拿到它来读 do 和请求体。
 */
public abstract class XxHttpRequest {
    public String url;
    public Map<String, String> params;
    public String mParameters;
    protected ParamsBean paramsBean;
    protected int method;

    protected XxHttpRequest(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
        this.url = paramsBean.getUrl();
        // a GET built from a bare url has no params; Callback still reads params.get("do")
        this.params = paramsBean.getParams() != null ? paramsBean.getParams() : new HashMap<String, String>();
        this.mParameters = paramsBean.getmParameters();
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
