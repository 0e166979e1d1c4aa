/*
 * Reaches an OAID SDK by reflection through the context's class loader. This is the variant whose
 * listener type is com.bun.miitmdid.interfaces.IIdentifierListener and whose MdidSdkHelper has a
 * no-argument constructor. isSupported checks that those classes and InitSdk exist and that
 * CertChecker is absent. getOaid passes a proxy listener to InitSdk and reports a failure code to
 * the getter when the call fails.
 */
package oaid.lib.core.provider.impl.msa;

import android.content.Context;

import com.xx.commom.gid.IGetter;

import oaid.lib.core.provider.OaidException;
import oaid.lib.core.provider.OaidProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveInterfacesProvider extends ReflectiveProviderBase implements OaidProvider {
    public Context context;
    public ClassLoader classLoader;

    public ReflectiveInterfacesProvider(Context context) {
        this.context = context;
        // The context must not be null, because its class loader is read here.
        classLoader = context.getClassLoader();
    }
    @Override
    public void getOaid(final IGetter getter) {
        // The code starts as a failure value, so any caught exception below leaves it unchanged,
        // and the failure callback fires at the end.
        int errorCode = 1008615;
        try {
            Class baseListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener",true,classLoader);
            Class mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper",true,classLoader);
            if(mdidSdkHelperClass != null && baseListenerClass != null){
                Object mdidSdk = mdidSdkHelperClass.getConstructor().newInstance();
                Method initService = mdidSdkHelperClass.getDeclaredMethod("InitSdk",new Class[]{Context.class, boolean.class, baseListenerClass});
                Object idListener = createListenerProxy(getter, "com.bun.miitmdid.interfaces.IIdentifierListener", classLoader);
                if(idListener != null) {
                    // InitSdk's integer result replaces the starting code. The OAID itself reaches
                    // the getter through the proxy's OnSupport handling, not through this value.
                    errorCode = (Integer) initService.invoke(mdidSdk, new Object[]{this.context, true, idListener});
                    (new StringBuilder()).append("call and retvalue:").append(errorCode).toString();
                } else{
                    (new StringBuilder()).append("not found IdentifierListener ").append("InitSdk")
                            .append(" function").toString();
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

        // Only these four codes produce onOAUIDGetFail. Any other code InitSdk returns gives no
        // failure callback here.
        if (errorCode == 1008612 || errorCode == 1008613 || errorCode == 1008611 || errorCode == 1008615)
        {if (getter != null) {
            getter.onOAUIDGetFail(new OaidException(new StringBuilder("get oauid error code:")
                    .append(errorCode).toString()));
        }}
    }

    @Override
    public boolean isSupported() {
        boolean supported = false;
        try {
            // A present CertChecker marks an SDK version this provider does not handle
            Class certCheckCalss = Class.forName("com.bun.miitmdid.core.CertChecker",true,classLoader);
            if(certCheckCalss != null)
                return supported;
        }catch (Exception exc){
        }
        // Support needs both classes to load and InitSdk to be declared with Context, boolean and
        // listener parameters. Any exception leaves supported false.
        try {
            Class baseListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener", true, classLoader);
            Class mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper", true, classLoader);
            if (mdidSdkHelperClass != null && baseListenerClass != null) {
                Method initSdkFunc = mdidSdkHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, baseListenerClass);
                if (initSdkFunc != null)
                    supported = true;
            }
        }catch (Exception exc){
            exc.getMessage();
        }
        return supported;
    }
}
