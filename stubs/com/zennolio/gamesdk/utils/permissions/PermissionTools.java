// Stand-in for the relocated SoulPermission library (permission request helper), which no
// registry here serves: only the members this project calls.
package com.zennolio.gamesdk.utils.permissions;

import android.content.Context;
import android.os.Build;

public class PermissionTools {

    /**
     * Install-time permissions: the device is below Android 6.0 or the app targets below 23.
     */
    public static boolean isOldPermissionSystem(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
    }
}
