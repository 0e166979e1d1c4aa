/*
 * Drives the newer identifier SDK, where MdidSdkHelper replaces MdidSdk, by reflection through the
 * supplied class loader. It follows the older proxy's steps: the constructor checks the class, and
 * loadOaid reports failure early or runs DirectCall. The listed result values then become a false
 * callback. DirectCall differs in using the no-argument constructor and the three-argument
 * InitSdk(Context, boolean, listener).
 */
package com.zennolio.oaidhelp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class OaidHelperProxy1_0_23_25 extends Oaid {

    /**
     * Becomes false only if MdidSdkHelper fails to load in the constructor, which makes loadOaid
     * report failure at once.
     */
    private boolean canLoadOaid = true;
    String listenerClsStr = "com.bun.miitmdid.interfaces.IIdentifierListener";
    String mdidSdkStr = "com.bun.miitmdid.core.MdidSdkHelper";

    private AppIdsUpdater _listener;
    private ClassLoader classLoader;

    public OaidHelperProxy1_0_23_25(AppIdsUpdater _listener, ClassLoader classLoader) {
        this.classLoader = classLoader;
        this._listener = _listener;

        try {
            Class.forName(mdidSdkStr, true, classLoader);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            canLoadOaid = false;
        }
    }


    /**
     * Returns InitSdk's int result, or 1008615 when the listener interface is missing,
     * createIdentifierListener returns null, or reflection throws.
     */
    private int DirectCall(Context context) {
        Class listenerClass = null;
        Object listener;
        // 获取监听接口类
        try {
            listenerClass = Class.forName(listenerClsStr, true, classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            Class mdidSdkClass = Class.forName(mdidSdkStr, true, classLoader);

            // There are no null checks after the next steps, because getConstructor, newInstance
            // and getDeclaredMethod throw instead of returning null, and the catches turn that
            // into 1008615.
            if (null != mdidSdkClass && null != listenerClass) {
                // 获取默认构造函数
                Object mdidSdk = mdidSdkClass.getConstructor().newInstance();
                //反射构造函数为InitSdk的函数
                Method initMethod = mdidSdkClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClass);
                listener = createIdentifierListener(listenerClsStr, classLoader);
                if (null == listener) {
                    Log.e("OaidHelper", "not found IdentifierListener " + "InitSdk" + " function");
                    return 1008615;
                }
                // The true argument is boxed for invoke and unwrapped again for the boolean
                // parameter; the cast requires InitSdk to return int.
                int initResult = (int) initMethod.invoke(mdidSdk, context, true, listener);
                Log.e("OaidHelper", "call and retvalue:" + initResult);
                return initResult;
            }
            return 1008615;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 1008615;
    }

    /**
     * 获取回调对象
     */
    @Override
    AppIdsUpdater getListener() {
        return _listener;
    }

    @Override
    public void loadOaid(Context context) {

        // The updater may be null, in which case this early failure is silent.
        if (!canLoadOaid) {
            if (_listener != null) {
                _listener.onIdsAvalid(false, null, null, null);
            }
            return;
        }

        long beginTime = System.currentTimeMillis();
        int result = DirectCall(context);
        long useTime = System.currentTimeMillis() - beginTime;

        // Only these four values trigger the false callback, the same set as the older proxy;
        // every other result is only logged.
        if (result == 1008612 || result == 1008613 || result == 1008611 || result == 1008615) {
            if (_listener != null) {
                _listener.onIdsAvalid(false, null, null, null);
            }
        }

        Log.e("OaidHelper", "return value: " + String.valueOf(result));

    }

}
