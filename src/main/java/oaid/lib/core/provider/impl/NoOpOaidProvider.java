package oaid.lib.core.provider.impl;

import com.xx.commom.gid.IGetter;

import oaid.lib.core.provider.OaidException;
import oaid.lib.core.provider.OaidProvider;

/**
 * Used when no OAID SDK is present: it supports nothing and reports every request as failed.
 */
public class NoOpOaidProvider implements OaidProvider {

    @Override
    public void getOaid(IGetter callback) {
        if (callback != null) {
            callback.onOAUIDGetFail(new OaidException("OAID not supported on this device"));
        }
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
