/*
 * Detects whether the screen has a notch or cutout, and reads system bar sizes. hasNotch tries the
 * vendor checks from Rom in a fixed order. If none of them matches, it falls back to the platform
 * DisplayCutout API on Android P and later, which needs an Activity whose window is attached. The
 * bar-height helpers do not depend on the notch checks.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Description : 小刘海 / 水滴屏判断 和 获取大小
 */
public class NotchUtils {
    public NotchUtils() {

    }




    public static boolean hasNotchWithSamSung(Context context) {

        // Both conditions must hold, so the notch check runs only when Rom.isSamSung() is true.
        return Rom.isSamSung()&&Rom.hasNotchAtSamSung(context);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns whatever Rom.getNotchSizeAtOppo gives for this context; no system status bar
        // resource is read here.
        return Rom.getNotchSizeAtOppo(context);
    }

    public static int getNavigationBarHeight(Context context) {
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource is absent, and reading id 0 then throws
            // NotFoundException, so the method returns 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 是否是刘海屏手机
     *
     * @param context 上下文
     * @return true 是刘海屏手机
     */
    public static boolean hasNotch(Context context) {
        // The first vendor whose ROM check and notch check both pass wins. If none matches, the
        // context must be an Activity, because the last branch casts it.
        if (Rom.isEmui() && Rom.hasNotchAtHuawei(context)) {
            return true;
        } else if (Rom.isOppo() && Rom.hasNotchAtOppo(context)) {
            return true;
        } else if (Rom.isVivo() && Rom.hasNotchAtVivo(context)) {
            return true;
        } else if (Rom.isMiui() && Rom.hasNotchAtMiui(context)) {
            return true;
        } else if (Rom.isFlyme() && (Rom.hasNotchAtFlyme())) {
            return true;
        } else if (Rom.isSamSung() && (Rom.hasNotchAtSamSung(context))) {
            return true;
        } else if (Rom.isLenovo() && Rom.hasNotchAtLenovo(context)) {
            return true;
        } else return hasNotchWithP((Activity) context);
    }


    public static boolean hasNotchWithP(Activity activity) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                // Insets are null while the decor view is not attached to a window, so calling
                // this too early reports no notch.
                if (windowInsets == null) {
                    return result;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    if (displayCutout.getBoundingRects() != null) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
