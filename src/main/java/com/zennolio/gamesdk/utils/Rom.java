/*
 * Detects the phone vendor from system properties or Build.MANUFACTURER, and asks each vendor's
 * own interface whether the screen has a notch. Vendor checks and notch checks are independent; a
 * caller picks the notch method that matches the detected vendor. Each reflective or resource
 * lookup is wrapped, so a missing class, method, field or resource gives false, an empty string or
 * 0 instead of throwing.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 厂商系统判断和各厂商的刘海屏接口
 */
public class Rom {

    private static String getProp(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure or
            // null becomes "", which the callers read as the property being unset.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null ? "" : value;
        } catch (Throwable e) {
            return "";
        }
    }

    private static boolean isManufacturer(String name) {
        // Substring match on the lowercased maker: "HUAWEI" becomes "huawei" and matches, and so
        // would any maker string that contains it.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static boolean isEmui() {
        // Either condition is enough: a set vendor property passes even when the maker differs,
        // and the maker name passes even without the property.
        return !TextUtils.isEmpty(getProp("ro.build.version.emui")) || isManufacturer("huawei");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) || isManufacturer("xiaomi");
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom")) || isManufacturer("oppo");
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version")) || isManufacturer("vivo");
    }

    public static boolean isFlyme() {
        // Flyme has no property check; it looks at Build.DISPLAY instead.
        return (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) || isManufacturer("meizu");
    }

    public static boolean isSamSung() {
        return isManufacturer("samsung");
    }

    public static boolean isLenovo() {
        return isManufacturer("lenovo");
    }

    public static boolean isOnePlus() {
        return isManufacturer("oneplus");
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 华为: HwNotchSizeUtil.hasNotchInScreen()
     */
    public static boolean hasNotchAtHuawei(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = clazz.getMethod("hasNotchInScreen");
            // hasNotchInScreen is called as a static method, so invoke ignores the Class passed as
            // receiver; a null result fails on unboxing and lands in the catch as false.
            return (Boolean) method.invoke(clazz);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * OPPO: 系统特性 com.oppo.feature.screen.heteromorphism
     */
    public static boolean hasNotchAtOppo(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * VIVO: FtFeature.isFeatureSupport(0x20)
     */
    public static boolean hasNotchAtVivo(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = clazz.getMethod("isFeatureSupport", int.class);
            // The Class receiver is ignored when the method is static; if it is not, invoke throws
            // and the result is false.
            return (Boolean) method.invoke(clazz, 0x00000020);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 小米: 系统属性 ro.miui.notch 为 1
     */
    public static boolean hasNotchAtMiui(Context context) {
        // Anything other than exactly "1", including an unset property, gives false.
        return "1".equals(getProp("ro.miui.notch"));
    }

    /**
     * 魅族: FlymeFeature.IS_FRINGE_DEVICE
     */
    public static boolean hasNotchAtFlyme() {
        try {
            Class<?> clazz = Class.forName("flyme.config.FlymeFeature");
            // getBoolean(null) reads a static field; a non-static or non-boolean field throws and
            // gives false.
            return clazz.getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 三星: 系统配置 config_mainBuiltInDisplayCutout 不为空
     */
    public static boolean hasNotchAtSamSung(Context context) {
        try {
            Resources res = context.getResources();
            // getIdentifier returns 0 when the resource does not exist, which the id > 0 test
            // turns into false.
            int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            return id > 0 && !TextUtils.isEmpty(res.getString(id));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 联想: 系统配置 config_screen_has_notch
     */
    public static boolean hasNotchAtLenovo(Context context) {
        try {
            Resources res = context.getResources();
            int id = res.getIdentifier("config_screen_has_notch", "bool", "android");
            // Same lookup pattern: a missing bool resource gives id 0 and therefore false.
            return id > 0 && res.getBoolean(id);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * OPPO 的刘海高度等于状态栏高度，这里取系统的 status_bar_height
     */
    public static int getNotchSizeAtOppo(Context context) {
        try {
            Resources res = context.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // Returns pixels, for example 24dp at density 3.0 gives 72; a missing dimen gives 0.
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
