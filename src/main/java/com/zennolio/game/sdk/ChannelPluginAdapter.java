package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Launcher events of a channel, loaded by name in ChannelPluginFactory.
 */
public interface ChannelPluginAdapter {

    void onLauncherCreate(Activity activity);

    void onLauncherNewIntent(Intent intent);
}
