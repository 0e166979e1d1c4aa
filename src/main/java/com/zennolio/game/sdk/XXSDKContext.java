/*
 * Keeps process-wide static handles to the application and to a recent activity, so code without
 * its own context can obtain one. initContext seeds the cached context with the application
 * context and registers a lifecycle listener, which records the application and the activity:
 * first the earliest created activity, then each resumed one.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.gamesdk.utils.LogUtil;

public class XXSDKContext {
    private static Application application = null;
    private static Activity mActivity = null;


    private static Context context = null;

    /**
     * Filled lazily and never refreshed afterwards: after initContext it is the application
     * context, otherwise the current activity or, if there is none, the application context.
     */
    public static Context getContext() {
        if (context == null) {
            context = mActivity == null ? application.getApplicationContext() : mActivity;
        }
        return context;
    }

    public static Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * The parameter shadows the static application field, so that field is set only by the
     * listener below.
     */
    public static synchronized void initContext(Application application) {
        XXSDKContext.context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new SDKActivityLifecycleListener());
    }

    private static class SDKActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (XXSDKContext.application == null) {
                XXSDKContext.application = activity.getApplication();
            }

            // Only the first created activity is taken here; later activities replace it when they
            // are resumed.
            if (XXSDKContext.mActivity == null) {
                XXSDKContext.mActivity = activity;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (XXSDKContext.application == null) {
                XXSDKContext.application = activity.getApplication();
            }
            // Each resume overwrites the current activity, and the destroy hook is empty, so the
            // reference remains after the activity is destroyed.
            XXSDKContext.mActivity = activity;
            LogUtil.i(mActivity.toString());
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
