/*
 * Builds a normal Toast, then uses reflection to swap the Handler inside its private TN object for
 * a wrapper that catches BadTokenException while dispatching messages. If any reflective step
 * fails, the error is printed and the unmodified Toast is still returned, so callers always get a
 * usable Toast.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.x 上 Toast 显示时窗口 token 已失效会抛 BadTokenException 导致崩溃，
 * 这里把 Toast 内部 TN 的 Handler 换成捕获该异常的 Handler。
 */
public class ToastCompat {

    public Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        try {
            // mTN and mHandler are private framework fields; when either is absent on a build, the
            // lookup throws and the catch below leaves the Toast as it was.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    private static class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            // Reuses the original looper, so messages still run on the thread the wrapped handler
            // served.
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Delegating to impl.dispatchMessage keeps the original handling; only the token
                // exception is caught, and any other exception still propagates.
                impl.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
