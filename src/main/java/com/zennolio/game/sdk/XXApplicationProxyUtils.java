/*
 * Creates the proxy listener by reflection during attachBaseContext and forwards each later
 * application lifecycle event to it. If the class is absent or fails to instantiate, every call
 * skips it.
 */
package com.zennolio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * 用于处理 融合层的Application生命周期回调
 *
 */
public class XXApplicationProxyUtils {

    //融合层的整合代码
    private static final String XX_APPLICATION_PROXY = "com.zennolio.game.sdk.XXApplicationProxy";

    /**
     * Set only in attachBaseContext; without that call it stays null and the other three methods
     * do nothing.
     */
    private static XXApplicationListener listener;

    public static void attachBaseContext(Application app, Context base) {
        try {
            // A missing class only logs a warning and other failures print a trace; calling again
            // creates a fresh listener that replaces the old one.
            listener = (XXApplicationListener) Class.forName(XX_APPLICATION_PROXY).newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("xinxin", "has no application proxy class");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            Log.d("xinxin", "application proxy " + "attachBaseContext");
            listener.attachBaseContext(app, base);
        }
    }

    public static void onConfigurationChanged(Application app, Configuration newConfig) {

        if (listener != null) {
            Log.d("xinxin", "application proxy " + "onConfigurationChanged");
            listener.onConfigurationChanged(app, newConfig);
        }
    }

    public static void onCreate(Application app) {
        if (listener != null) {
            Log.d("xinxin", "application proxy " + "onCreate");
            listener.onCreate(app);
        }

    }

    public static void onTerminate(Application app) {
        if (listener != null) {
            Log.d("xinxin", "application proxy " + "onTerminate");
            listener.onTerminate(app);
        }
    }
}
