/*
 * Builds a GET request by adding the params to the url as a query string. All other builder fields
 * are passed through a ParamsBean.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;

import java.util.ArrayList;

/**
 * get 请求：参数拼在地址后面，不加公共参数之外的 body。
 */
public class GetBuilder extends PostFormBuilder {

    @Override
    public RequestCall build() {
        String getUrl = url;
        if (params != null && !params.isEmpty()) {
            // Uses "&" when the url already has a query. For example, "a?x=1" with k=v gives
            // "a?x=1&k=v&", and the trailing "&" is then removed.
            StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
            getUrl = sb.deleteCharAt(sb.length() - 1).toString();
        }
        ParamsBean paramsBean = new ParamsBean();
        paramsBean.setUrl(getUrl);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setTimeDelay(isTimeDelay);
        return new PostFormRequest(paramsBean, new ArrayList<FileInput>()).setMethod(OkHttpManger.GetMethod).build();
    }
}
