/*
 * Drives the older identifier SDK by reflection through the supplied class loader. The constructor
 * checks that MdidSdk can be loaded, and loadOaid either reports failure at once or runs
 * DirectCall. DirectCall builds MdidSdk(true) and a listener object, then invokes InitSdk(context,
 * listener). It returns that method's int result, or 1008615 when any step fails. loadOaid turns
 * 1008611, 1008612, 1008613 and 1008615 into a false callback and only logs other results.
 */
package com.zennolio.oaidhelp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class OaidHelperProxy1_0_13 extends Oaid {

    /**
     * Set false only when the constructor can't load MdidSdk; loadOaid then reports failure
     * without trying reflection again.
     */
    private boolean canLoadOaid = true;
    String listenerClsStr = "com.bun.supplier.IIdentifierListener";
    String mdidSdkStr = "com.bun.miitmdid.core.MdidSdk";

    private AppIdsUpdater _listener;
    private ClassLoader classLoader;

    public OaidHelperProxy1_0_13(AppIdsUpdater _listener, ClassLoader classLoader) {
        this.classLoader = classLoader;
        this._listener = _listener;

        try {
            // With initialize set to true, this also runs the class's static initializers on the
            // given loader.
            Class.forName(mdidSdkStr, true, classLoader);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            canLoadOaid = false;
        }
    }

    /**
     * A missing listener interface only prints a stack trace and leaves listenerClass null, so the
     * null check below returns 1008615.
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

            if (null != mdidSdkClass && null != listenerClass) {
                // 反射获取构造函数
                Constructor constructor = mdidSdkClass.getConstructor(boolean.class);
                if (null == constructor) {
                    Log.e("OaidHelper", "not found MdidSdk Constructor");
                    return 1008615;
                }
                //反射构造实例对象
                Object mdidSdk = constructor.newInstance(true);
                if (null == mdidSdk) {
                    Log.e("OaidHelper", "Create MdidSdk Instance failed");
                    return 1008615;
                }
                //反射构造函数为InitSdk的函数
                Method initMethod = mdidSdkClass.getDeclaredMethod("InitSdk", Context.class, listenerClass);
                if (null == initMethod) {
                    Log.e("OaidHelper", "not found MdidSdk " + "InitSdk" + " function");
                    return 1008615;
                }
                // createIdentifierListener comes from Oaid; a null result ends the call with
                // 1008615.
                listener = createIdentifierListener(listenerClsStr, classLoader);
                if (null == listener) {
                    Log.e("OaidHelper", "not found IdentifierListener " + "InitSdk" + " function");
                    return 1008615;
                }
                // The cast unboxes the Integer from invoke, so InitSdk must return int; an
                // exception thrown inside InitSdk arrives as InvocationTargetException.
                int initResult = (int) initMethod.invoke(mdidSdk, context, listener);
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

        // A null _listener is allowed; the failure is then dropped without a callback.
        if (!canLoadOaid) {
            if (_listener != null) {
                _listener.onIdsAvalid(false, null, null, null);
            }
            return;
        }

        long beginTime = System.currentTimeMillis();
        // DirectCall runs on the calling thread and returns only after InitSdk has returned.
        int result = DirectCall(context);
        long useTime = System.currentTimeMillis() - beginTime;

        // Any other value, including a success code from InitSdk, produces no callback from this
        // method.
        if (result == 1008612 || result == 1008613 || result == 1008611 || result == 1008615) {
            if (_listener != null) {
                _listener.onIdsAvalid(false, null, null, null);
            }
        }

        Log.e("OaidHelper", "return value: " + String.valueOf(result));
    }
}
