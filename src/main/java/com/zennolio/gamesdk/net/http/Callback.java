/*
 * Turns a raw HTTP response into a typed BaseData subclass and routes it to subclass hooks.
 * onSucceed parses the response with the stored Type and closes the loading dialog. A ret of 1
 * goes to onNext, ret 100002 goes to onErrorBySm, and any other ret goes to onError plus both
 * onErrorData hooks. Error code -7 also starts a background re-login with the stored credentials,
 * which replaces the shared session in XxBaseInfo and the current user's token.
 */
package com.zennolio.gamesdk.net.http;

import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.MobileInfoUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.lang.reflect.Type;

/**
 * 网路访问的结果回调类。直接对数据进行操作。
 */
public abstract class Callback<T extends BaseData> extends CommomCallBack {

    /**
     * Target type handed to JsonUtils; it has to describe T, because the parsed object is used as
     * T with no further check.
     */
    private Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type mType) {
        this.mType = mType;
    }

    @Override
    public void onFailure(int status, String message) {
        // Status 405 replaces the server message with a restricted-access notice that ends with
        // the device's network IP; every other status passes message through unchanged.
        onError(status, status == 405 ? "访问受限,请联系客服\nIP:" + MobileInfoUtil.getNetIp() : message);

    }

    @Override
    public void onSucceed(String response, String url, XxHttpRequest request) {
        try {
            T t = JsonUtils.fromJson(response, mType);
            // A null result is only logged here; the getRet call below then throws, so it ends in
            // the catch block with code -10086.
            if (t == null) {
                Log.e("xinxin", "onSucceed,but t is null: " + response + ";;" + url);
            }
            XxLoadingDialog.cancelDialogForLoading();
            if (t.getRet() == 1) {
                onNext(t);

            } else {
                // session expired: log in again with the saved account
                if(t.getError()==-7){
                    loginBack();
                }
                // The -7 re-login does not stop error reporting: unless ret is 100002, onError and
                // both onErrorData hooks still run for the same response.
                if(t.getRet()==100002){
                    onErrorBySm(t);
                }else{
                onError(t.getRet(), t.getMsg());
                onErrorData(t.getRet(), t.getMsg(), url, request.mParameters);
                onErrorData(t);}
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from parsing or from a subclass hook, is reported as -10086; the
            // user-facing message names the request's do value, while onErrorData receives the
            // exception text.
            onError(-10086, "请求失败:" + request.params.get("do"));
            onErrorData(-10086, "请求失败:" + e.getMessage(), url, request.mParameters);
        }

    }

    private void loginBack(){
        // Credentials come from shared preferences with empty-string defaults, so a missing
        // account still sends a login with an empty uname and pwd and type 1.
        String gAccount = (String) SPUtils.get(XXSDKContext.getContext(),"xinxin_account","");
        String playPWd =(String) SPUtils.get(XXSDKContext.getContext(),"xinxin_password","");

        // a 32-character password is already an MD5 hash
        int type = playPWd.length() == 32 ? 2 : 1;

        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", gAccount)
                .addParams("pwd", playPWd)
                .addParams("type", type + "")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn gSessionObj) {
                        ToastUtils.toastShow(XXSDKContext.getContext(),"已重新登录链接");
                        XxBaseInfo.gSessionObj = gSessionObj;
                        // requests send the user's token before gSessionObj: hand the new session on
                        if (XXSDK.getInstance().getUser() != null) {
                            XXSDK.getInstance().getUser().setToken(gSessionObj.getSessionid());
                        }

                    }

                    // Re-login failures are dropped silently.
                    @Override
                    protected void onError(int code, String msg) {
                    }
                });
    }

    /**
     * Hooks with empty bodies; subclasses override only the ones they need.
     */
    public void onErrorBySm(T obj){

    }

    public void onErrorData(int code, String msg, String url, String params) {

    }

    public void onErrorData(T obj) {

    }

    protected abstract void onError(int status, String message);

    protected abstract void onNext(T t);

}
