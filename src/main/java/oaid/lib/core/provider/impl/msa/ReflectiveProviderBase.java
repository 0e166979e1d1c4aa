/*
 * Supplies the listener proxy that both reflective providers hand to the SDK's InitSdk. The proxy
 * implements whichever interface is named, loaded through the given class loader. Each OnSupport
 * call becomes onOAUIDGetSuccess calls carrying the OAID read from the callback's argument
 * objects.
 */
package oaid.lib.core.provider.impl.msa;

import com.xx.commom.gid.IGetter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class ReflectiveProviderBase {
    // Builds a dynamic proxy for the SDK's listener interface that reports the OAID to the getter
    public Object createListenerProxy(final IGetter getter, String handlerName,
                                         final ClassLoader classLoader){

        // A class that cannot be loaded makes this method return null, and the callers then skip
        // InitSdk.
        Class<?> idListener = null;
        try {
            idListener = Class.forName(handlerName,true,classLoader);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(idListener == null) {
            return null;
        }
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{idListener},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                        String methodName = method.getName();
                        if ("OnSupport".equals(methodName)) {
                            // Each non-Boolean argument is asked for getOAID. An OnSupport call
                            // carrying several such objects therefore calls onOAUIDGetSuccess once
                            // per object.
                            for(Object arg:args){
                                if("java.lang.Boolean".equals(arg.getClass().getName()))
                                    continue;
                                try {
                                    // getDeclaredMethod finds only methods declared on the
                                    // argument's own class, not inherited ones. A failure is
                                    // printed and the loop moves to the next argument.
                                    Method getOauid = arg.getClass().getDeclaredMethod("getOAID", new Class[0]);
                                    String oauid = getOauid.invoke(arg).toString();
                                    if(getter != null) {
                                        (new StringBuilder()).append("getOauidFromObject: ").append(oauid).toString();
                                        getter.onOAUIDGetSuccess(oauid);
                                    }
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                            // OnSupport always yields null to the SDK, whatever the arguments
                            // held.
                            return null;
                        }
                        // Other methods, such as toString or hashCode, run on this handler, not
                        // on the proxy, which would call back here.
                        return method.invoke(this, args);
                    }
                });
    }
}
