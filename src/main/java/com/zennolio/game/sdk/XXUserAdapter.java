package com.zennolio.game.sdk;

import android.util.Log;

/**
 * The user plugin of a channel (type 1 in XXPluginFactory.initPlugin). XinxinUser hands the
 * account calls on to it.
 */
public abstract class XXUserAdapter {

    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    /**
     * Channels without a phone binding of their own leave this as it is.
     */
    public void bindPhone() {
        Log.i("xinxin", "bindPhone not supported by the channel");
    }

    /**
     * Channels without a real-name check of their own leave this as it is.
     */
    public void forceVerify() {
        Log.i("xinxin", "forceVerify not supported by the channel");
    }

    public void submitExtraData(XXUserExtraData extraData) {
        Log.i("xinxin", "submitExtraData: " + extraData);
    }
}
