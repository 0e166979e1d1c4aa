/*
 * Supplies an empty implementation of every IReport callback, so a concrete reporter overrides
 * only the events it handles. Such subclasses are what get registered through
 * AbstractReportSDK.addReport and called in turn by Reporters. No method here reads or writes
 * state, so any of them can be called in any order without effect.
 */
package com.zennolio.logreport.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.logreport.IReport;

import org.json.JSONObject;

/**
 * Cannot be instantiated itself. A subclass that overrides nothing still compiles and simply
 * ignores every event.
 */
public abstract class AbstractReporter implements IReport {
    public void initDataReport(final Application application) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChangedReport(Configuration config) {

    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyReport(){

    }

    @Override
    public void onExitResult() {

    }

    @Override
    public void onIntervalReport(String message, JSONObject extra) {

    }

    @Override
    public void onLauncherCreateReport(Activity context) {

    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {

    }

    @Override
    public void onLauncherResumeReport(Activity context) {

    }

    @Override
    public void onLoginReport(final LoginReturn result) {

    }

    @Override
    public void onLogoutResult() {

    }

    @Override
    public void onNewIntentReport(Intent intent) {

    }

    @Override
    public void onOrderReport(final XXPayParams parmas) {

    }

    @Override
    public void onPauseReport() {

    }

    /**
     * The final modifiers only stop reassignment inside this body. An overriding subclass may
     * declare the parameters without final.
     */
    @Override
    public void onPayReport(final XXPayParams payParams,final  boolean isPayed) {

    }

    @Override
    public void onRegisterErrorReport(int errorCode,final String errorMsg) {

    }

    @Override
    public void onRegisterSuccReport(final LoginReturn result) {

    }

    @Override
    public void onReport(final String message, final JSONObject data) {

    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestartReport() {

    }

    @Override
    public void onResumeReport(){

    }

    @Override
    public void onRetainedReport(String message, String result) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    /**
     * Simulated payments arrive here separately from onPayReport, with an order string and a flag,
     * so a reporter wanting both kinds must override both methods.
     */
    @Override
    public void onSimulatePayReport(final String currOrder, final boolean isPayed) {

    }

    @Override
    public void onStopReport() {

    }

    @Override
    public void onSubmitExtendDataReport(final XXUserExtraData extraData) {

    }
}
