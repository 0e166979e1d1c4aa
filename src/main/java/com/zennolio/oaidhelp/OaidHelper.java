/*
 * Chooses how to reach the identifier SDK at run time through reflection. It reads the private
 * sdk_date field of the SDK's MdidSdkHelper class and checks which listener interface exists, then
 * hands loadOaid to the proxy class for the matching SDK build. If neither check matches, the
 * updater is told at once that no ids are available. init prepares older SDK builds by calling
 * their JLibrary entry class, and returns this so it can be chained with loadOaid.
 */
package com.zennolio.oaidhelp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OaidHelper extends Oaid {
    /**
     * Entry class of older SDK builds; init constructs it with its no-argument constructor and
     * then calls InitEntry(Context) on it.
     */
    static String miitInitCls = "com.bun.miitmdid.core.JLibrary";

    /**
     * Result receiver; passed to whichever proxy loadOaid creates, or called directly with false
     * when neither SDK check matches.
     */
    private AppIdsUpdater _listener;
    /**
     * Used only by the proxies, which load SDK classes through it; the version checks here use the
     * default Class.forName lookup.
     */
    private ClassLoader loader;
    private String iIdentifierListenerCls = "";
    String[] cls = {"com.bun.miitmdid.interfaces.IIdentifierListener", "com.bun.supplier.IIdentifierListener"};

    public OaidHelper(AppIdsUpdater _listener, ClassLoader loader) {
        this._listener = _listener;
        this.loader = loader;
    }

    /**
     * Returns true only when the listener interface exists and sdk_date equals this build's fixed
     * value; any reflection failure, such as a missing class or field, yields false.
     */
    private boolean support13Api() {
        boolean bret = false;
        try {
            Class.forName("com.bun.supplier.IIdentifierListener");
            //判断当前版本是不是1.0.13版本
            Class<?> mdidSdkHelperCls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Object mdidSdkHelper = mdidSdkHelperCls.newInstance();
            // setAccessible lets a non-public sdk_date field be read from the fresh instance.
            Field field = mdidSdkHelperCls.getDeclaredField("sdk_date");
            field.setAccessible(true);
            String sdkDate = (String) field.get(mdidSdkHelper);
            bret = "2020011018".equals(sdkDate);
        } catch (Exception e) {
            return false;
        }
        return bret;
    }

    /**
     * Same check as support13Api but for the other listener interface and another sdk_date value;
     * the two compare one field to different constants, so at most one can be true.
     */
    private boolean support25Api() {
        boolean bret = false;
        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            //判断当前版本是不是1.0.23-1.0.25版本
            Class<?> mdidSdkHelperCls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Object mdidSdkHelper = mdidSdkHelperCls.newInstance();
            Field field = mdidSdkHelperCls.getDeclaredField("sdk_date");
            field.setAccessible(true);
            String sdkDate = (String) field.get(mdidSdkHelper);
            bret = "20200702".equals(sdkDate);
        } catch (Exception e) {
            return false;
        }
        return bret;
    }

    /**
     * 获取回调对象
     */
    @Override
    AppIdsUpdater getListener() {
        return null;
    }

    /**
     * Missing classes or methods are only logged, and other reflection failures print a stack
     * trace; in every case the same helper is returned.
     */
    public OaidHelper init(Context context) {

        //判断当前版本是不是1.0.25版本
        try {
            // This SDK build has no JLibrary class, so the reflection below is skipped.
            if (support25Api()) {
                Log.i("OaidHelper", "当前版本JLibrary已经不存在");
            } else {
                Class jLibraryClass = Class.forName(miitInitCls);
                Method method = jLibraryClass.getDeclaredMethod("InitEntry", Context.class);
                Object jLibrary = jLibraryClass.getConstructor().newInstance();
                method.invoke(jLibrary, context);
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e("OaidHelper", "当前版本JLibrary已经不存在");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public void loadOaid(Context context) {
        // support25Api is tried first, and only one branch can run for a given sdk_date.
        if (support25Api()) {
            new OaidHelperProxy1_0_23_25(_listener, loader).loadOaid(context);
            Log.d("OaidHelper","current oaid version:1023-1025");
        } else if (support13Api()) {
            new OaidHelperProxy1_0_13(_listener, loader).loadOaid(context);
            Log.d("OaidHelper","current oaid version:1013");
        } else {
            // This path calls _listener without a null check, so the updater must be non-null
            // here.
            _listener.onIdsAvalid(false,null,null,null);
        }
    }
}
