/*
 * Advert used when the channel class cannot be loaded: it fetches nothing and answers each step
 * after one second on the main looper.
 */
package com.zennolio.advert;

import android.app.Activity;
import android.os.Handler;

public class XXTestAdvert extends XXAbstractAdvert {

    @Override
    protected void init(final Activity activity, final IXXAdvertCallback xxAdvertCallback) {
        // Skips the parameter fetch, so mediaId and posId stay null.
        doADInit(activity, xxAdvertCallback);
    }

    @Override
    protected void doADInit(final Activity activity, final IXXAdvertCallback onInitCallback) {

        // Set before the delay, so a showAdvert arriving during that second goes straight to load.
        setInitSuccess(true);
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setInitSuccess(true);
                onInitCallback.onInit();
            }
        }, 1000);
    }

    @Override
    public void load(Activity activity, final IXXAdvertCallback loadCallback) {
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCallback.onLoad();
            }
        }, 1000);
    }

    @Override
    public void show(Activity activity, final IXXAdvertCallback showCallback) {
        // onPlayStart fires at once; a second later complete, reward and close follow in that
        // order.
        showCallback.onPlayStart();
        Handler handler = new Handler(activity.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCallback.onPlayComplete();
                showCallback.onReward(new XXReward());
                showCallback.onAdvertClose();
            }
        }, 1000);
    }

    @Override
    public void destroy() {

    }
}
