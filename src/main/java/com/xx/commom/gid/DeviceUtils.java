package com.xx.commom.gid;

import android.content.Context;

import oaid.lib.core.provider.impl.msa.DelegatingOaidProvider;

/**
 * Device ids.
 */
public class DeviceUtils {

    /**
     * Asks the OAID provider the device supports (the MSA SDK, reached by reflection). Without
     * one the getter hears onOAUIDGetFail.
     */
    public static void getOAUID(Context context, IGetter getter) {
        new DelegatingOaidProvider(context).getOaid(getter);
    }
}
