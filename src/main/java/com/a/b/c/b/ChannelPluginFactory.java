package com.a.b.c.b;

import android.app.Activity;
import android.content.Intent;

import com.zennolio.game.sdk.ChannelPluginAdapter;

/**
 * The channel's launcher plugin, loaded by name by com.zennolio.game.sdk.ChannelPluginFactory.
 * The YSDK channel needs no launcher work: Tsdk starts with the game activity.
 */
public class ChannelPluginFactory implements ChannelPluginAdapter {

    @Override
    public void onLauncherCreate(Activity activity) {
    }

    @Override
    public void onLauncherNewIntent(Intent intent) {
    }
}
