/*
 * Reaches the other OAID SDK variant by reflection. This is the one whose listener type is
 * com.bun.supplier.IIdentifierListener and whose MdidSdkHelper constructor takes a boolean.
 * checkMdidSdk decides support and, on success, runs the library's InitEntry with the stored
 * context. getOaid builds the helper, hands InitSdk a proxy listener, and reports a failure code
 * to the getter. The SDK classes here load through single-argument Class.forName, which uses the
 * caller's class loader; CertChecker and the listener proxy use the context's.
 */
package oaid.lib.core.provider.impl.msa;

import android.content.Context;

import com.xx.commom.gid.IGetter;

import oaid.lib.core.provider.OaidException;
import oaid.lib.core.provider.OaidProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveOaidProvider extends ReflectiveProviderBase implements OaidProvider {
    public Context context;
    public ClassLoader classLoader;

    public ReflectiveOaidProvider(Context context) {
        this.context = context;
        // The context must not be null, since its class loader is read here.
        classLoader = context.getClassLoader();
    }

    @Override
    public void getOaid(final IGetter getter) {
        // Starting at a failure code means a thrown reflection exception ends in the failure
        // callback below.
        int errorCode = 1008615;
        try {
            Class icallbackClass = Class
                    .forName("com.bun.supplier.IIdentifierListener");
            Class mdidSDKHelper = Class
                    .forName("com.bun.miitmdid.core.MdidSdkHelper");
            // getConstructor throws NoSuchMethodException instead of returning null. A helper
            // without a boolean constructor therefore lands in the catch with the starting code.
            Constructor<?> cons = mdidSDKHelper
                    .getConstructor(new Class[]{boolean.class});
            if (cons != null) {
                Object mdidSdk = cons.newInstance(new Object[]{true});
                if(mdidSdk != null) {
                    Method initService = mdidSDKHelper
                            .getDeclaredMethod("InitSdk", new Class[]{Context.class, boolean.class, icallbackClass});
                    if (initService == null) {
                        (new StringBuilder()).append("not found MdidSdk ").append("InitSdk")
                                .append(" function").toString();
                    } else {
                        Object idListener = createListenerProxy(getter, "com.bun.supplier.IIdentifierListener", classLoader);
                        if(idListener != null) {
                            // The OAID is not in this return value; it arrives through the proxy's
                            // OnSupport handling.
                            errorCode = (Integer) initService.invoke(mdidSdk, new Object[]{this.context, true, idListener});
                            (new StringBuilder()).append("call and retvalue:").append(errorCode).toString();
                        } else
                            (new StringBuilder()).append("not found IdentifierListener ").append("InitSdk")
                                    .append(" function").toString();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.getMessage();
        } catch (InstantiationException e) {
            e.getMessage();
        } catch (InvocationTargetException e) {
            e.getMessage();
        } catch (NoSuchMethodException e) {
            e.getMessage();
        } catch (IllegalAccessException e) {
            e.getMessage();
        }
        // These four codes, including the starting one, trigger onOAUIDGetFail. Other InitSdk
        // results do not.
        if (errorCode == 1008612 || errorCode == 1008613 || errorCode == 1008611 || errorCode == 1008615)
        {if (getter != null) {
            getter.onOAUIDGetFail(new OaidException(new StringBuilder("get oauid error code:")
                    .append(errorCode).toString()));
        }}

        (new StringBuilder()).append("return value: ").append(errorCode).toString();
    }

    @Override
    public boolean isSupported() {
        // Every support check therefore also runs InitEntry whenever the SDK is found.
        return checkMdidSdk();
    }

    /**
     * Returns false when CertChecker loads. Otherwise it returns true only if both SDK classes
     * load and InitSdk is declared, and it initialises the library entry first. Exceptions in the
     * probe leave the result false.
     */
    public final boolean checkMdidSdk() {
        boolean supported = false;
        try {
            // A present CertChecker marks an SDK version this provider does not handle
            Class certCheckCalss = Class.forName("com.bun.miitmdid.core.CertChecker", true, classLoader);
            if (certCheckCalss != null)
                return false;
        } catch (Exception exc) {
        }
        try {
            Class icallbackClass = Class.forName("com.bun.supplier.IIdentifierListener");
            Class mdidSDKHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initSdkFunc = mdidSDKHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, icallbackClass);
            if (initSdkFunc == null) {
                (new StringBuilder()).append("not found MdidSdk ").append("InitSdk").append(" function").toString();
                return false;
            }
            // InitEntry catches its own failures, so they never change the support result.
            initLibraryEntry();
            supported = true;
        } catch (Exception exc) {
            exc.getMessage();
        }
        return supported;
    }
    /**
     * Creates a JLibrary through its no-argument constructor and calls InitEntry with the stored
     * context. A missing class or method is ignored without any trace.
     */
    public final void initLibraryEntry(){
        try{
            Class jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method entryFunc = jLibraryClass.getDeclaredMethod("InitEntry", Context.class);
            Constructor cons = jLibraryClass.getConstructor();
            Object libraryObj = cons.newInstance();
            entryFunc.invoke(libraryObj, context);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
            e.getMessage();
        } catch (InstantiationException e) {
            e.getMessage();
        } catch (InvocationTargetException e) {
            e.getMessage();
        }
    }
}
