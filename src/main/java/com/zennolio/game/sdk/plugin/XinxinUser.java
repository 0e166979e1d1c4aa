/*
 * Shared entry point for account calls, holding at most one user plugin. init asks the plugin
 * factory for type 1 and keeps the result only if it is an XXUserAdapter; calling init again
 * replaces the plugin on success and keeps the previous one on failure. Until a plugin is held,
 * isSupport returns false and the other calls return at once.
 */
package com.zennolio.game.sdk.plugin;

import android.util.Log;

import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.XXUserExtraData;

/**
 * Account calls of a channel build. init loads the channel's user plugin (type 1); every call
 * does nothing while no plugin is loaded.
 */
public class XinxinUser {

    private static XinxinUser instance;

    /**
     * Null until an init succeeds; every method checks it before using it.
     */
    private XXUserAdapter userPlugin;

    private XinxinUser() {

    }

    public static synchronized XinxinUser getInstance() {
        if (instance == null) {
            instance = new XinxinUser();
        }
        return instance;
    }

    public void init() {
        Object plugin = XXPluginFactory.getInstance().initPlugin(1);
        // instanceof is also false for null, so one check rejects both a missing plugin and an
        // object of the wrong type.
        if (plugin instanceof XXUserAdapter) {
            userPlugin = (XXUserAdapter) plugin;
        } else {
            Log.e("xinxin", "user plugin not loaded: " + plugin);
        }
    }

    /**
     * False both when no plugin is loaded and when the plugin says it does not support the method.
     */
    public boolean isSupport(String method) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    public void bindPhone() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.bindPhone();
    }

    public void forceVerify() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.forceVerify();
    }

    /**
     * The extra data goes to the plugin as passed; null is not checked here.
     */
    public void submitExtraData(XXUserExtraData extraData) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.submitExtraData(extraData);
    }
}
