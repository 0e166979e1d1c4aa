/*
 * Static helpers that take an Android Context. They look up resource ids by type and name through
 * XXResourceHelper, and read screen size, orientation and dp scale from DisplayMetrics. They also
 * read and write typed preference values through SPUtils. Every screen method except
 * getScreenHeightWithOutNavBar reads the real display metrics, which include the system bars.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.utils.XXResourceHelper;
import com.zennolio.gamesdk.net.model.LoginInfo;

import java.util.List;

/**
 * 资源、屏幕和偏好设置工具类
 */
public class XxUtils {

    /**
     * 按名字查找资源id，0 表示没有找到
     */
    public static int addRInfo(String type, String name) {
        // Uses the SDK-wide context from XXSDKContext, so it works before any activity is at hand.
        return addRInfo(XXSDKContext.getContext(), type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // The name is built as a string such as "R.id.xinxin_tv_title" for the lookup helper.
        return XXResourceHelper.getIdentifier(context, "R." + type + "." + name);
    }

    /**
     * widthPixels and heightPixels follow the current rotation, so a landscape screen reports its
     * long side as the width.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * 屏幕宽度(px)，包含导航栏
     */
    public static float getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度(px)，包含导航栏
     */
    public static float getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * 屏幕长边(px)，不含导航栏
     */
    public static float getScreenHeightWithOutNavBar(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // getMetrics leaves out system decorations, and the max picks the long side whatever the
        // rotation.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT 或 ORIENTATION_LANDSCAPE
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28.0, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是否全面屏(长宽比不小于约 18:9)
     */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = getRealMetrics(context);
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // A 2340×1080 screen gives 2.17, which counts as full screen; 1920×1080 gives 1.78, which
        // does not. A zero short side returns false instead of dividing by zero.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    /**
     * 偏好设置存于 SPUtils 的文件中，没有时返回 ""
     */
    public static String getStringKeyForValue(Context context, String key) {
        return (String) SPUtils.get(context, key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // A missing key, a stored null or a non-Boolean value all give false.
        return Boolean.TRUE.equals(SPUtils.get(context, key, false));
    }

    /**
     * value 为 null 时删除该项
     */
    public static void setSharePreferences(Context context, String key, String value) {
        if (value == null) {
            SPUtils.remove(context, key);
        } else {
            SPUtils.put(context, key, value);
        }
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.put(context, key, value);
    }

    /**
     * 解析旧版本保存的账号信息 [{"账号":"密码"}]
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        // The context is not used; parsing is done entirely by LoginInfoUtils.
        return LoginInfoUtils.getLoginInfo(json);
    }
}
