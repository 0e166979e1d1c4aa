/*
 * Reaches optional engine and security libraries by reflection, so the SDK runs whether or not
 * they are bundled. Each method swallows all exceptions and does nothing, or returns false, when a
 * class or member is missing. Unity and Cocos2d-x activities are resumed, and a security library's
 * env and isRoot are called when that library is present.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射调用的  java类
 */

public class XxClassInvokeUtils {

    // 恢复 unity 播放器
    public static void unityResume(Activity activity) {
        Log.i("xinxin", "resumeUnityPlayer: ");
        try {
            String unityPlayerActivityClassName = "com.unity3d.player.UnityPlayerActivity";
            Class unityPlayerActivityClass = Class.forName(unityPlayerActivityClassName);
            if (unityPlayerActivityClass.isAssignableFrom(activity.getClass())) {
                Class superclazz = activity.getClass();
                // getDeclaredField sees only fields declared by that exact class, so the loop
                // climbs from the activity's class to the Unity player activity, which declares
                // mUnityPlayer.
                while (superclazz != null && superclazz != unityPlayerActivityClass) {
                    superclazz = superclazz.getSuperclass();
                }
                Field field = superclazz.getDeclaredField("mUnityPlayer");
                field.setAccessible(true);
                Object unityPlayer = field.get(activity);
                if (unityPlayer == null) {
                    Log.e("xinxin", "unityPlayer is null");
                    return;
                }
                Method reMethod = unityPlayer.getClass().getDeclaredMethod("resume");
                reMethod.setAccessible(true);
                reMethod.invoke(unityPlayer);
                // After the player resumes, window focus is reported as gained, as the Cocos2d-x
                // path below also does.
                activity.onWindowFocusChanged(true);
                Log.i("xinxin", "调用 unity onResume() 成功");
            }
        } catch (Exception e) {
        }
    }

    public static void cocos2dxResume(Activity activity) {
        Log.i("xinxin", "resumeCocos2dx: ");

        try {
            String cocos2dxActivityClassName = "org.cocos2dx.lib.Cocos2dxActivity";
            // This is only a presence check: when the class is absent, forName throws and focus is
            // not touched.
            Class.forName(cocos2dxActivityClassName);
            if (activity != null && !activity.hasWindowFocus()) {
                activity.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }

    public static void env(Context context, InvocationHandler hander,ClassLoader classloder) {
        try {
            Class clz = Class.forName("com.hardy.safeverify.SafeManager");
            Class callBack = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
            Method env = clz.getMethod("env",Context.class, callBack);
            // Passes a dynamic proxy that implements SafeManager$CallBack, built in the given
            // class loader, so every callback call goes to the given handler.
            env.invoke(null, context, Proxy.newProxyInstance(classloder, new Class[]{callBack }, hander));
        } catch (Exception e) {
        }
    }

    public static boolean getIsRoot() {
        boolean isRoot = false;
        try {
            Class clz = Class.forName("com.hardy.safeverify.SafeManager");
            Method isRootMethod = clz.getMethod("isRoot");
            Object result =  isRootMethod.invoke(null);
            // Returns false when the class or method is missing, when the call fails, or when it
            // returns null.
            isRoot = (boolean)result;
        } catch (Exception e) {
        }
        return isRoot;
    }


}
