/*
 * Singleton helper for SDK startup data and plugins. It reads the manifest meta-data, builds
 * XXSDKParams from an asset properties file, and creates the user or pay adapter by reflection.
 * Failures come back as an empty Bundle or null rather than as exceptions.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zennolio.gamesdk.net.service.SystemService;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class XXPluginFactory {

    private final String TAG = this.getClass().toString();
    private static XXPluginFactory instance = null;
    private Map<Integer, String> supportedPlugins = new HashMap();

    private XXPluginFactory() {

    }

    public static synchronized XXPluginFactory getInstance() {
        if (instance == null) {
            instance = new XXPluginFactory();
        }
        return (instance);
    }



    /**
     * 读取应用清单中的 meta-data，读取失败时返回空的 Bundle
     */
    public Bundle getMetaData(Context context) {
        Bundle bundle;
        try {
            // Returns an empty Bundle, never null, when the package is not found or has no
            // meta-data.
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            bundle  = app == null ? null : app.metaData;
            if (null == bundle) {
                return (new Bundle());
            }
        } catch (PackageManager.NameNotFoundException exception) {
            bundle = new Bundle();
        }
        return (bundle);
    }

    public XXSDKParams getSDKParams(Context context) {

        // The properties are read from the assets file and passed to XXSDKParams unchanged.
        Map<String, String> pro = XXSDKTools.getAssetPropConfig(context,"xinxin_developer_config.properties");
        return new XXSDKParams(pro);

    }

    public  Object initPlugin (int pluginType){
        Class clazz = null;
        try {
            // Type 1 picks the user adapter and 2 the pay adapter; any other value leaves clazz
            // null, and the exception that follows is caught below, so null is returned.
            if(pluginType == 1){
                clazz = Class.forName("com.a.b.c.b.SdkUserAdapter");
            }else if(pluginType == 2){
                clazz = Class.forName("com.a.b.c.b.SdkPayAdapter"); //融合层
            }

        } catch (ClassNotFoundException e){
            // A missing class is reported to the server under this class's name before null is
            // returned.
            SystemService.getInstance().upErrorToServerThread(TAG,this.getClass().toString() +".initPlugin(initPPlugin(int type)):"+e.getMessage().toString());
            e.printStackTrace();
            return null;
        }

        try {
            // Needs a constructor taking one Activity; it receives XXSDK's context, and any
            // failure to find or call it returns null.
            Constructor constructor =  clazz.getDeclaredConstructor(Activity.class);
            return constructor.newInstance(XXSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }
}
