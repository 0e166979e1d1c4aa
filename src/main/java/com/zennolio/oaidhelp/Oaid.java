/*
 * Subclasses load OAID through an MSA SDK in loadOaid and supply the receiver in getListener.
 * createIdentifierListener finds the SDK's listener interface by name in a given class loader and
 * implements it with a dynamic proxy. This way the code never links to the SDK at compile time.
 * When the SDK calls OnSupport, the proxy reads the ids from the supplier by reflection and hands
 * them to getListener().
 */
package com.zennolio.oaidhelp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base of the OAID helpers: each one drives one version of the MSA SDK and reports the ids to
 * its AppIdsUpdater.
 */
public abstract class Oaid {

    /**
     * 获取回调对象
     */
    abstract AppIdsUpdater getListener();

    public abstract void loadOaid(Context context);

    /**
     * Builds the SDK's listener interface by name. Its OnSupport(isSupport, IdSupplier) hands the
     * supplier's OAID, VAID and AAID to getListener(). Returns null when the interface is absent.
     */
    protected Object createIdentifierListener(String listenerClsStr, ClassLoader classLoader) {
        Class<?> listenerClass;
        try {
            listenerClass = Class.forName(listenerClsStr, true, classLoader);
        } catch (ClassNotFoundException e) {
            Log.e("OaidHelper", "not found " + listenerClsStr);
            return null;
        }
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{listenerClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods such as toString, equals and hashCode are answered by the handler
                // itself, so they never reach the OnSupport handling.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                if ("OnSupport".equals(method.getName())) {
                    boolean isSupport = false;
                    Object supplier = null;
                    if (args != null) {
                        // Arguments are matched by type, not by position. Both (true, supplier)
                        // and (supplier, true) work, and with several non-null non-Boolean
                        // arguments the last one wins.
                        for (Object arg : args) {
                            if (arg instanceof Boolean) {
                                isSupport = (Boolean) arg;
                            } else if (arg != null) {
                                supplier = arg;
                            }
                        }
                    }
                    // The listener is fetched when the call arrives, not when the proxy is built;
                    // with none set, the result is dropped.
                    AppIdsUpdater listener = getListener();
                    if (listener == null) {
                        return null;
                    }
                    // Without a supplier there are no ids to read, so the result is reported as
                    // unsupported even if the flag was true.
                    if (supplier == null) {
                        listener.onIdsAvalid(false, null, null, null);
                        return null;
                    }
                    listener.onIdsAvalid(isSupport, readId(supplier, "getOAID"), readId(supplier, "getVAID"), readId(supplier, "getAAID"));
                }
                return null;
            }
        });
    }

    /**
     * Each getter is looked up by name on the supplier's class. A missing method or any exception
     * gives null for that id alone, and the other ids are still read.
     */
    private static String readId(Object supplier, String getter) {
        try {
            Object value = supplier.getClass().getMethod(getter).invoke(supplier);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
