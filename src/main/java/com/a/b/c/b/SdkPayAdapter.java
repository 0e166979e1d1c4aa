package com.a.b.c.b;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;

/**
 * The channel's pay plugin (type 2 of XXPluginFactory): hands pay on to Tsdk, which the user
 * plugin SdkUserAdapter has already initialised.
 */
public class SdkPayAdapter {

    public SdkPayAdapter(Activity activity) {
    }

    public void pay(XXPayParams params) {
        Log.i("GameSdk", "f pay sdk");
        Tsdk.getInstance().paySDK(params);
    }
}
