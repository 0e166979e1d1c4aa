/*
 * Loads an optional channel plugin once by reflection and forwards the launcher activity's create
 * and new-intent events to it. It does nothing when the plugin class is absent or cannot be
 * created.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

public class ChannelPluginFactory {

    private static ChannelPluginFactory defaultInstance;
    private ChannelPluginAdapter channelPlugin;

    /**
     * The lock and second null check make concurrent first calls build one factory; the
     * constructor is public, so other instances can still be made.
     */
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
            // Failures are ignored and channelPlugin stays null, which the null checks below rely on.
            Class clazz = Class.forName("com.a.b.c.b.ChannelPluginFactory");
            channelPlugin = ((ChannelPluginAdapter) clazz.newInstance());
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void onLauncherCreate(Activity activity) {
        if (channelPlugin == null)
            return;
        this.channelPlugin.onLauncherCreate(activity);
    }

    public void onLauncherNewIntent(Intent intent) {
        if (channelPlugin == null)
            return;
        this.channelPlugin.onLauncherNewIntent(intent);
    }
}
