/*
 * Sends the request through OkHttpManger with its url, method and body text, and can show a
 * loading dialog first. Each outcome goes to the matching CommomCallBack method. With a null
 * callback, the request is sent and no result is reported.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.okhttp3.XinxinCallBack;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

/**
 * 发出请求，结果经 XinxinCallBack 回到主线程再交给回调
 */
public class RequestCall {
    private XxHttpRequest request;

    public RequestCall(XxHttpRequest request) {
        this.request = request;
    }

    public void execute() {
        execute(null);
    }

    public void execute(final CommomCallBack callBack) {
        ParamsBean bean = request.paramsBean;
        // Of the handlers below, only onFail(Exception, int) cancels this dialog.
        if (bean.isShowprogressDia()) {
            XxLoadingDialog.showDialogForLoading(bean.getmActivity(), bean.getDiaMsg(), true);
        }
        OkHttpManger.getInstance().postAsynBackString(request.url, request.method,
                request.mParameters == null ? "" : request.mParameters, new XinxinCallBack() {
                    @Override
                    public void onResponse(String content) {
                        if (callBack != null) {
                            callBack.onSucceed(content, request.url, request);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onFail(Exception e, int code) {
                        XxLoadingDialog.cancelDialogForLoading();
                        if (callBack != null) {
                            // e.getMessage() can be null, so the callback may receive a null
                            // message.
                            callBack.onFailure(code, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailWithTip(Exception e, int code) {
                        if (callBack != null) {
                            callBack.onFailWithTip(code, e.getMessage());
                        }
                    }
                });
    }
}
