/*
 * Tells whether the code runs in the app's main process by comparing the current process name with
 * the package name.
 */
package com.zennolio.gamesdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtil {

    /**
     * 当前进程名是否等于包名(主进程)
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // An unknown name (null) counts as the main process, so main-process setup still runs when
        // the lookup fails.
        boolean isMain = processName == null || processName.equals(context.getPackageName());
        LogUtil.i("process:" + processName + " isMainProcess:" + isMain);
        return isMain;
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 the name comes straight from Application.getProcessName; earlier
            // versions search the running processes for this pid.
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager, a null process list or no matching pid all give null, which
        // the caller treats as the main process.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
