/*
 * Single entry point for showing an advert. The first call, or any call before init has succeeded,
 * builds a new advert object, runs its init, then chains load and show; later calls go straight to
 * load and show on the same object. Each step forwards onInit, onLoad and errors to the caller's
 * callback.
 */
package com.zennolio.advert;

import android.app.Activity;
import android.util.Log;

public class XXAdvertManager {

    private static XXAdvertManager        instance;
    /**
     * Replaced by a new object on each showAdvert until isInitSuccess() is true.
     */
    private        XXAbstractAdvert       xxAdvert;

    private XXAdvertManager() {

    }

    public static XXAdvertManager getInstance() {

        if (instance == null) {
            synchronized (XXAdvertManager.class) {
                if (instance == null) {
                    instance = new XXAdvertManager();
                }
            }
        }
        return instance;
    }

    private XXAbstractAdvert getAdvertObj() {
        Class<?> clazz;
        try {
            // If the channel class is absent or cannot be created, the test advert is used
            // instead.
            clazz = Class.forName("com.xx.advert.impl.XXAdvert");
            Log.i(TAG, "run channel ad");
            return (XXAbstractAdvert)clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return new XXTestAdvert();
    }

    private static final String TAG = "xinxinAdv";
    /**
     * Uses the xxAdvert field, which showAdvert assigns before either path reaches here.
     */
    private void loadAndShowAdvert(final Activity activity, final IXXAdvertCallback callback) {
        // Only load gets a wrapped callback; show receives the caller's callback directly, so
        // play, reward and close events go straight to the caller.
        xxAdvert.load(activity, new XXAdvertCallback() {

            @Override
            public void onLoad() {
                Log.i(TAG, "load success");
                callback.onLoad();
                xxAdvert.show(activity, callback);
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                super.onError(errorCode, errorMsg);
                Log.i(TAG, "load error:" + errorMsg);
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    public void showAdvert(final Activity activity, final IXXAdvertCallback callback) {

        if (xxAdvert != null && xxAdvert.isInitSuccess()) {
            Log.i(TAG, "xinxin advert has init success");
            loadAndShowAdvert(activity, callback);
        } else {
            // A failed init leaves the flag false, so the next call retries with a fresh instance.
            xxAdvert = getAdvertObj();
            xxAdvert.init(activity, new XXAdvertCallback() {
                @Override
                public void onInit() {
                    super.onInit();
                    Log.i(TAG, "ad init success");
                    callback.onInit();
                    loadAndShowAdvert(activity, callback);
                }

                @Override
                public void onError(final int errorCode, final String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    Log.i(TAG, "init error:" + errorMsg);
                    callback.onError(errorCode, errorMsg);
                }
            });
        }
    }

    public void destroy() {
        // xxAdvert is null until the first showAdvert; the host activity calls this on every destroy.
        if (xxAdvert != null) {
            xxAdvert.destroy();
        }
    }
}
