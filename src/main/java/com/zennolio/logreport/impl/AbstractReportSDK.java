/*
 * Gives SDK code one entry point for reporting events. Each event method checks the owned
 * Reporters instance and passes its arguments through unchanged, and Reporters then calls the same
 * method on every IReport registered through addReport. Reporters must be added before events are
 * sent, because an event fired earlier reaches nobody and is not replayed. The three launcher
 * callbacks have empty bodies here, so they reach no registered reporter unless a subclass
 * overrides them.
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
 * Subclasses inherit every forwarding method and need to override only the ones that do extra
 * work, calling super to keep the fan-out to registered reporters.
 */
public abstract class AbstractReportSDK implements IReport {
    /**
     * Assigned only here and never reassigned in this class, so every instance starts with its own
     * empty reporter list. The Reporters constructor is package-private, which is why this class
     * has to live in the same package to create it.
     */
    private Reporters reporters = new Reporters();

    /**
     * Appends to the list inside Reporters. The order of addReport calls sets the order in which
     * reporters receive each event, and adding the same reporter twice makes it receive every
     * event twice.
     */
    public void addReport(IReport report) {
        if(reporters != null) {
            reporters.setReport(report);
        }
    }

    /**
     * Hands the Application to each reporter registered so far; a reporter added after this call
     * never receives it, so register reporters first.
     */
    public void initDataReport(Application application) {
        if(reporters != null) {
            reporters.initDataReport(application);
        }
    }

    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if(reporters != null) {
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        if(reporters != null) {
            reporters.onConfigurationChangedReport(newConfig);
        }
    }

    public void onCreateReport(Context context, Bundle savedInstanceState) {
        if(reporters != null) {
            reporters.onCreateReport(context, savedInstanceState);
        }
    }

    public void onDestroyReport() {
        if(reporters != null) {
            reporters.onDestroyReport();
        }
    }

    public void onExitResult() {
        if(reporters != null) {
            reporters.onExitResult();
        }
    }

    /**
     * The JSONObject is passed by reference, not copied, so every reporter sees the same object
     * and a change made by one is visible to the next.
     */
    public void onIntervalReport(String eventName, JSONObject data) {
        if(reporters != null) {
            reporters.onIntervalReport(eventName, data);
        }
    }

    /**
     * Empty body, so launcher create, new-intent and resume events stop here instead of going to
     * Reporters; registered reporters get them only if a subclass forwards them.
     */
    public void onLauncherCreateReport(Activity activity) {

    }

    public void onLauncherNewIntentReport(Intent newIntent) {

    }

    public void onLauncherResumeReport(Activity activity) {

    }

    public void onLoginReport(LoginReturn loginReturn) {
        if(reporters != null) {
            reporters.onLoginReport(loginReturn);
        }
    }

    public void onLogoutResult() {
        if(reporters != null) {
            reporters.onLogoutResult();
        }
    }

    public void onNewIntentReport(Intent intent) {
        if(reporters != null) {
            reporters.onNewIntentReport(intent);
        }
    }

    public void onOrderReport(XXPayParams payParams) {
        if(reporters != null) {
            reporters.onOrderReport(payParams);
        }
    }

    public void onPauseReport() {
        if(reporters != null) {
            reporters.onPauseReport();
        }
    }

    /**
     * The success flag is handed on as given; this class does not interpret it or filter failed
     * payments.
     */
    public void onPayReport(XXPayParams payParams, boolean success) {
        if(reporters != null) {
            reporters.onPayReport(payParams, success);
        }
    }

    public void onRegisterErrorReport(int errorCode, String errorMsg) {
        if(reporters != null) {
            reporters.onRegisterErrorReport(errorCode, errorMsg);
        }
    }

    public void onRegisterSuccReport(LoginReturn loginReturn) {
        if(reporters != null) {
            reporters.onRegisterSuccReport(loginReturn);
        }
    }

    public void onReport(String eventName, JSONObject data) {
        if(reporters != null) {
            reporters.onReport(eventName, data);
        }
    }

    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if(reporters != null) {
            reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    public void onRestartReport() {
        if(reporters != null) {
            reporters.onRestartReport();
        }
    }

    public void onResumeReport() {
        if(reporters != null) {
            reporters.onResumeReport();
        }
    }

    public void onRetainedReport(String msg, String result) {
        if(reporters != null) {
            reporters.onRetainedReport(msg, result);
        }
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        if(reporters != null) {
            reporters.onSaveInstanceStateReport(outState);
        }
    }

    public void onSimulatePayReport(String order, boolean paySucc) {
        if(reporters != null) {
            reporters.onSimulatePayReport(order, paySucc);
        }
    }

    public void onStopReport() {
        if(reporters != null) {
            reporters.onStopReport();
        }
    }

    /**
     * The parameter has the same name as its type, so inside this body the simple name
     * XXUserExtraData means the parameter, not the class, and static members of that class cannot
     * be reached by simple name here.
     */
    public void onSubmitExtendDataReport(XXUserExtraData XXUserExtraData) {
        if(reporters != null) {
            reporters.onSubmitExtendDataReport(XXUserExtraData);
        }
    }
}
