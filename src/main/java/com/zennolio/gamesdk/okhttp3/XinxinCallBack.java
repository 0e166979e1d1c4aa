/*
 * Turns OkHttp callbacks into main-thread results. onFailure and onResponse run on OkHttp's
 * threads, pack an outcome code into Message.arg1 and text into Message.obj, and post the message
 * to a Handler. An arg1 of 1 goes to onResponse(String). Every other code calls both onFail
 * overloads and, except for 301 and 303, onFailWithTip. The codes are 0 for a transport error, 301
 * for a 200 without a body, 303 for an exception while reading, and the HTTP status otherwise.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennolio.gamesdk.utils.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class XinxinCallBack implements Callback {
    /**
     * Bound to the main looper, so every abstract callback runs on the UI thread, whichever thread
     * OkHttp used.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                String result = (String) msg.obj;
                onResponse(result);
            } else {
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
                if (msg.arg1 != 301 && msg.arg1 != 303) {
                    onFailWithTip(new Exception((String) msg.obj), msg.arg1);
                }
            }
        }
    };

    @Override
    public void onFailure(Call call, IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Message message = Message.obtain();
        try {
            if (response.code() == 200) {
                if (response.body() == null || !response.isSuccessful()) {
                    message.arg1 = 301;
                    message.obj = "response.body 异常";
                } else {
                    message.obj = response.body().string();
                    message.arg1 = 1;
                }

            } else {
                if (response != null && response.body() != null) {
                    message.obj = response.body().string();
                } else {
                    message.obj = "网络异常";
                }
                // Every status other than 200 ends up here, including other 2xx codes; a 404, for
                // example, posts its body text with arg1 404. A real HTTP 301 or 303 shares the
                // internal codes and so also skips onFailWithTip.
                message.arg1 = response.code();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
            message.arg1 = 303;
            message.obj = e.getMessage();
        }
        handler.sendMessage(message);
    }

    public abstract void onResponse(String content);

    public abstract void onFail(Exception e);

    public abstract void onFail(Exception e, int code);


    public abstract void onFailWithTip(Exception e, int code);
}
