/*
 * Lists the callbacks a reporting backend implements. They cover activity lifecycle and results,
 * launcher activity creation, resume and new intents, login, registration, logout and exit, orders
 * and payments, role data, and named events with optional JSON data.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

import org.json.JSONObject;

/**
 * The events a reporting backend receives.
 */
public interface IReport {

    void initDataReport(Application application);

    void onActivityResultReport(int requestCode, int resultCode, Intent data);

    void onConfigurationChangedReport(Configuration config);

    void onCreateReport(Context context, Bundle savedInstanceState);

    void onDestroyReport();

    void onExitResult();

    /**
     * LogReportUtils.onIntervalReport(String) passes null here, so implementations must accept a
     * null extra.
     */
    void onIntervalReport(String message, JSONObject extra);

    void onLauncherCreateReport(Activity context);

    void onLauncherNewIntentReport(Intent intent);

    void onLauncherResumeReport(Activity context);

    void onLoginReport(LoginReturn result);

    void onLogoutResult();

    void onNewIntentReport(Intent intent);

    void onOrderReport(XXPayParams parmas);

    void onPauseReport();

    /**
     * isPayed tells a completed payment from one that was not completed, for the same parameters.
     */
    void onPayReport(XXPayParams payParams, boolean isPayed);

    void onRegisterErrorReport(int errorCode, String errorMsg);

    void onRegisterSuccReport(LoginReturn result);

    /**
     * PointUtils sends order events here, with the order id and message in data.
     */
    void onReport(String message, JSONObject data);

    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    void onRestartReport();

    void onResumeReport();

    void onRetainedReport(String message, String result);

    void onSaveInstanceStateReport(Bundle outState);

    void onSimulatePayReport(String currOrder, boolean isPayed);

    void onStopReport();

    void onSubmitExtendDataReport(XXUserExtraData extraData);
}
