// Stand-in for the relocated SoulPermission library (permission request helper), which no
// registry here serves: only the members this project calls. It tracks the top activity after
// init(Application) and asks the framework for the refused permissions through a headless
// android.app.Fragment, then reports the result to the listener on the main thread.
package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static final String FRAGMENT_TAG = "soul_permission_request";
    private static final int REQUEST_CODE = 0x5a1;

    private static volatile SoulPermission instance;

    private WeakReference<Activity> topActivity;

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        if (instance == null) {
            synchronized (SoulPermission.class) {
                if (instance == null) {
                    instance = new SoulPermission();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        final SoulPermission soulPermission = getInstance();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                soulPermission.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                soulPermission.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (soulPermission.topActivity != null && soulPermission.topActivity.get() == activity) {
                    soulPermission.topActivity = null;
                }
            }
        });
    }

    private Activity getTopActivity() {
        Activity activity = topActivity == null ? null : topActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /**
     * Checks the permissions and asks for the refused ones. onAllPermissionOk gets every
     * permission when all are granted; otherwise onPermissionDenied gets the refused ones.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.getPermissionsString();
        Activity activity = getTopActivity();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || names.length == 0) {
            listener.onAllPermissionOk(toPermissions(activity, names, null));
            return;
        }
        if (activity == null) {
            // No activity to ask from: report every permission that is not granted as refused.
            Permission[] refused = refused(null, names);
            if (refused.length == 0) {
                listener.onAllPermissionOk(toPermissions(null, names, null));
            } else {
                listener.onPermissionDenied(refused);
            }
            return;
        }
        List<String> toRequest = new ArrayList<>();
        for (String name : names) {
            if (activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(name);
            }
        }
        if (toRequest.isEmpty()) {
            listener.onAllPermissionOk(toPermissions(activity, names, null));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = toRequest.toArray(new String[0]);
        fragment.allPermissions = names;
        fragment.listener = listener;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static Permission[] toPermissions(Activity activity, String[] names, int[] grantResults) {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            int grant = grantResults != null ? grantResults[i] : PackageManager.PERMISSION_GRANTED;
            result[i] = new Permission(names[i], grant, shouldRationale(activity, names[i]));
        }
        return result;
    }

    private static Permission[] refused(Activity activity, String[] names) {
        List<Permission> refused = new ArrayList<>();
        for (String name : names) {
            int grant = activity != null ? activity.checkSelfPermission(name)
                    : PackageManager.PERMISSION_DENIED;
            if (grant != PackageManager.PERMISSION_GRANTED) {
                refused.add(new Permission(name, grant, shouldRationale(activity, name)));
            }
        }
        return refused.toArray(new Permission[0]);
    }

    private static boolean shouldRationale(Activity activity, String name) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(name);
    }

    /**
     * Headless fragment that asks the framework and removes itself when the answer comes.
     */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        String[] allPermissions;
        CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Recreated by the system without a caller: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            CheckRequestPermissionsListener callback = listener;
            listener = null;
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            Permission[] refused = refused(activity, allPermissions);
            if (refused.length == 0) {
                callback.onAllPermissionOk(toPermissions(activity, allPermissions, null));
            } else {
                callback.onPermissionDenied(refused);
            }
        }
    }
}
