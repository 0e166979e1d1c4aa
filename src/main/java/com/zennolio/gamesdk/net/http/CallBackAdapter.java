/*
 * Lets callers implement only the success path of Callback. Errors are written to the log with
 * their status and message and go no further, so nothing reaches the UI.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.utils.LogUtil;

import java.lang.reflect.Type;

/**
 * 只关心成功结果时用的回调，失败默认只记日志
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type mType) {
        super(mType);
    }

    @Override
    protected void onError(int status, String message) {
        LogUtil.e("request error " + status + ": " + message);
    }
}
