/*
 * Forwards attachBaseContext, onConfigurationChanged and onCreate first to the XXSDK singleton and
 * then to the optional proxy layer, and onTerminate only to the proxy.
 * XXApplicationProxyUtils.attachBaseContext creates the proxy object, so it must come before the
 * other proxy calls.
 */
package com.zennolio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.ProcessUtil;

public class XXApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // The super call comes first so the base context is attached before the SDK and proxy
        // receive it.
        super.attachBaseContext(base);

        Log.i("xinxin", "application attachBaseContext");
        XXSDK.getInstance().onAppAttachBaseContext(this,base);
        //融合层的Application生命周期回调
        XXApplicationProxyUtils.attachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.i("xinxin", "application onConfigurationChanged");
        XXSDK.getInstance().onAppConfigurationChanged(this,newConfig);
        //融合层的Application生命周期回调
        XXApplicationProxyUtils.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("xinxin", "application onAppCreate");
        XXSDK.getInstance().onAppCreate(this);
        //判断是不是主进程
        ProcessUtil.isMainProcess(this);

        //融合层的Application生命周期回调
        XXApplicationProxyUtils.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.i("application onTerminate");
        //融合层的Application生命周期回调
        XXApplicationProxyUtils.onTerminate(this);
    }
}
