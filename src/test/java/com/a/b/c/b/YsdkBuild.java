package com.a.b.c.b;

import android.os.Bundle;

import com.zennolio.game.sdk.XXApplication;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app as a YSDK channel build has it: channel 5005 with XINXIN_ISYSDK in the manifest's meta-data. */
public class YsdkBuild extends XXApplication {
    @Override
    public void onCreate() {
        Bundle metaData = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData;
        metaData.putInt("XINXIN_CHANNELID", 5005);
        metaData.putBoolean("XINXIN_ISYSDK", true);
        super.onCreate();
    }

    /** Records each call the game's XxSDKCallBack gets ("onPayResult 11"...) and passes it on. */
    static void listenToGame(final List<String> heard) throws Exception {
        Field field = XxConnectSDK.class.getDeclaredField("mSDKCallBack");
        field.setAccessible(true);
        final Object game = field.get(null);
        field.set(null, Proxy.newProxyInstance(YsdkBuild.class.getClassLoader(), new Class[]{XxSDKCallBack.class},
                (proxy, method, args) -> {
                    heard.add(method.getName() + " " + args[0]);
                    return method.invoke(game, args);
                }));
    }
}
