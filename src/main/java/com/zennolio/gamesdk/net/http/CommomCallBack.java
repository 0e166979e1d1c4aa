/*
 * Raw text callback used by RequestCall. Success passes the response body with its url and
 * request; failure passes a code and a message.
 */
package com.zennolio.gamesdk.net.http;

/**
 * 网络请求的原始回调：成功拿到返回的文本，失败拿到错误码
 */
public abstract class CommomCallBack {

    public abstract void onSucceed(String response, String url, XxHttpRequest request);

    public abstract void onFailure(int code, String message);

    /**
     * 需要给用户提示的失败（http 状态码或网络异常），默认不处理
     */
    public void onFailWithTip(int code, String message) {
    }
}
