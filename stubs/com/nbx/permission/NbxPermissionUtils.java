// Stand-in for the NBX permission helper (com.nbx.permission), which is not available: only the
// members this project calls. It asks for the runtime permissions the SDK uses that are not yet
// granted, when asking is allowed, and always calls back at once: SDK init goes on only there.
package com.nbx.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NbxPermissionUtils {

    public static final int REQUEST_CODE = 10086;

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static NbxPermissionUtils instance;

    public interface RequestPermissionCallback {
        void onRequestPermissionCallback();
    }

    private NbxPermissionUtils() {
    }

    public static synchronized NbxPermissionUtils getInstance() {
        if (instance == null) {
            instance = new NbxPermissionUtils();
        }
        return instance;
    }

    /**
     * @param agreed     the agreement dialog was just agreed to
     * @param canRequest runtime permissions may be asked for
     */
    public void requestPermission(Activity activity, boolean agreed, boolean canRequest, RequestPermissionCallback callback) {
        Log.i("NbxPermission", "requestPermission agreed=" + agreed + " canRequest=" + canRequest);
        if (canRequest && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missing = new ArrayList<String>();
            for (String permission : PERMISSIONS) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }
        if (callback != null) {
            callback.onRequestPermissionCallback();
        }
    }
}
