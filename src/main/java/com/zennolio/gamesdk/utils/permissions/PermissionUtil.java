/*
 * Checks the SDK's default runtime permissions and builds a message naming the ones still missing.
 * It also reports whether public external storage may be used, which depends on the device
 * release, the app's target SDK and the storage grant. It can list the permissions the app's
 * manifest declares. Every grant check goes through isGranted, so releases before Android 6.0
 * always count as granted.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennolio.game.sdk.XXSDKContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDK 需要的运行时权限
 */
public class PermissionUtil {

    /**
     * SDK 默认申请的权限，合并进每次申请
     */
    public static String[] perms = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Before Android 6.0 (M), permissions are granted at install time, so there is nothing to
     * check at runtime.
     */
    private static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否还有默认权限未获得
     */
    public static boolean checkNeedPermission() {
        // Returns on the first missing permission, so the result says whether any one is missing,
        // not which.
        Context context = XXSDKContext.getContext();
        for (String permission : perms) {
            if (!isGranted(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * true: 不能使用公共外部存储(没有存储权限，或 Android 10 起的分区存储)，只用应用自己的目录；
     * false: 可以使用公共外部存储
     */
    public static boolean checkNeedStoragePermission() {
        Context context = XXSDKContext.getContext();
        // Both the device and the app's target must be Q or later. An app targeting below Q on a Q
        // device still depends on the grant check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return true;
        }
        return !isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 清单中声明的权限
     */
    public static List<String> getManifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                // Copied into a new ArrayList so callers can change the list. An app declaring no
                // permissions gets an empty list, as does any lookup failure.
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 缺少权限时的提示文字
     */
    public static String getPermissionDes() {
        Context context = XXSDKContext.getContext();
        StringBuilder names = new StringBuilder();
        // Missing names are joined with "、". With both defaults missing the text names 读取手机状态、存储;
        // with none missing it falls back to 相关.
        for (String permission : perms) {
            if (!isGranted(context, permission)) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(getPermissionName(permission));
            }
        }
        return "游戏需要" + (names.length() > 0 ? names : "相关") + "权限才能正常运行，请在设置-应用-权限中开启。";
    }

    private static String getPermissionName(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "读取手机状态";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        }
        // Unknown permissions show the part after the last dot; "android.permission.CAMERA"
        // becomes "CAMERA". A string without a dot is returned whole, since lastIndexOf gives -1.
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
