package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Forwards launcher events to a channel class loaded by name. Every call does nothing when that
 * class is absent or cannot be created.
 */
public class ChannelPluginFactory {

    private static ChannelPluginFactory defaultInstance;
    private ChannelPluginAdapter reportSDK;

    public static ChannelPluginFactory getDefault() {

        if (defaultInstance == null) {
            synchronized (ChannelPluginFactory.class) {
                if (defaultInstance == null)
                    defaultInstance = new ChannelPluginFactory();
            }
        }
        return defaultInstance;
    }

    public ChannelPluginFactory() {
        try {
            // Failures are ignored and reportSDK stays null, which the null checks below rely on.
            Class clazz = Class.forName("com.a.b.c.b.ChannelPluginFactory");
            reportSDK = ((ChannelPluginAdapter) clazz.newInstance());
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void onLauncherCreate(Activity paramActivity) {
        if (reportSDK == null)
            return;
        this.reportSDK.onLauncherCreate(paramActivity);
    }

    public void onLauncherNewIntent(Intent paramIntent) {
        if (reportSDK == null)
            return;
        this.reportSDK.onLauncherNewIntent(paramIntent);
    }
}
