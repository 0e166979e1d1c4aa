/*
 * Wraps one OAID provider, chosen once at construction, and forwards calls to it. The choice tries
 * the listener-interface SDK variant first, then the supplier-interface variant, and otherwise
 * falls back to a no-op provider. getOaid and isSupported return early when the context is null.
 */
package oaid.lib.core.provider.impl.msa;

import android.content.Context;

import com.xx.commom.gid.IGetter;

import oaid.lib.core.provider.OaidProvider;
import oaid.lib.core.provider.impl.NoOpOaidProvider;

public class DelegatingOaidProvider implements OaidProvider {
    public final Context context;
    public OaidProvider delegate;
    public DelegatingOaidProvider(Context context) {
        this.context = context;
        // The choice is made here, once, and every later call reuses it.
        this.delegate = selectProvider();
    }

    @Override
    public void getOaid(IGetter callback) {
        if (context == null) {
            return;
        }
        if(callback == null) {
            return;
        }
        delegate.getOaid(callback);
    }

    @Override
    public boolean isSupported() {
        if (context == null) {
            return false;
        }
        return delegate.isSupported();
    }

    // Picks the first supported SDK variant, falling back to a no-op provider
    public final OaidProvider selectProvider() {
        ReflectiveInterfacesProvider provider = new ReflectiveInterfacesProvider(this.context);
        if(provider.isSupported()) {
            return provider;
        }

        ReflectiveOaidProvider oaidProvider = new ReflectiveOaidProvider(this.context);
        // checkMdidSdk also runs the library's InitEntry when it succeeds, so this probe has that
        // side effect.
        if(oaidProvider.checkMdidSdk())
            return oaidProvider;

        return new NoOpOaidProvider();
    }
}
