package com.zennolio.game.sdk.plugin;

import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXPluginFactory;

import java.lang.reflect.Method;

/**
 * Pay calls of a channel build. init loads the channel's pay plugin (type 2, "融合层"), whose
 * public pay(XXPayParams) takes the order; pay does nothing while no plugin is loaded.
 */
public class XinxinPay {

    private static XinxinPay instance;

    private Object payPlugin;

    private XinxinPay() {

    }

    public static synchronized XinxinPay getInstance() {
        if (instance == null) {
            instance = new XinxinPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = XXPluginFactory.getInstance().initPlugin(2);
        if (payPlugin == null) {
            Log.e("xinxin", "pay plugin not loaded");
        }
    }

    public void pay(XXPayParams data) {
        if (payPlugin == null) {
            return;
        }
        try {
            Method method = payPlugin.getClass().getMethod("pay", XXPayParams.class);
            method.invoke(payPlugin, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
