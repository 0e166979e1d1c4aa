package com.zennolio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle of the optional proxy class (see XXApplicationProxyUtils).
 */
public interface XXApplicationListener {

    void attachBaseContext(Application app, Context base);

    void onConfigurationChanged(Application app, Configuration newConfig);

    void onCreate(Application app);

    void onTerminate(Application app);
}
