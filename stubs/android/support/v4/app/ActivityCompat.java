// Stand-in for the Android support library (com.android.support:support-compat), which Maven
// Central does not serve: only the members this project calls, handed on to the framework.
package android.support.v4.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class ActivityCompat {

    /**
     * Below Android 6.0 permissions are granted at install time.
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        }
        return context.checkSelfPermission(permission);
    }
}
