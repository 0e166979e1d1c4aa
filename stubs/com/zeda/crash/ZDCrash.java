// Stand-in for the ZDCrash crash reporter (com.zeda.crash), which is not available: only the
// members this project calls. It uploads nothing: it logs an uncaught exception, tells the
// configured callback, and hands the exception on to the handler that was there before.
package com.zeda.crash;

import android.content.Context;
import android.util.Log;

public class ZDCrash {

    private static final String TAG = "ZDCrash";
    private static ZDCrash instance;

    private CrashConfig config;
    private String oaid;
    private Thread.UncaughtExceptionHandler previousHandler;

    private ZDCrash() {
    }

    public static synchronized ZDCrash getInstance() {
        if (instance == null) {
            instance = new ZDCrash();
        }
        return instance;
    }

    /**
     * Installs the handler once; a later init only replaces the settings.
     */
    public synchronized void init(Context context, CrashConfig config) {
        this.config = config;
        if (previousHandler != null) {
            return;
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handle(t, e);
            }
        });
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    private void handle(Thread t, Throwable e) {
        CrashConfig current = config;
        if (current != null) {
            if (current.showLog) {
                Log.e(TAG, "crash in " + t.getName() + " (platform " + current.platform + ", sdk "
                        + current.sdkVersion + ", oaid " + oaid + ")", e);
            }
            if (current.exceptionCallback != null) {
                try {
                    current.exceptionCallback.onHandleException(e);
                } catch (Throwable ignored) {
                }
            }
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
