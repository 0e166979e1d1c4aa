/*
 * Fans each IReport callback out to a list of reporters. Every event method walks the list in the
 * order setReport added entries and calls the same method with the same arguments on each.
 * AbstractReportSDK creates one instance and routes its events here. The list starts empty, so
 * events sent before any setReport call are dropped. Calls run on the caller's thread without
 * locking, and an exception from one reporter ends the loop, so reporters later in the list miss
 * that event.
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Itself implements IReport, so one Reporters instance could be registered inside another and
 * would relay each event one level further.
 */
public class Reporters implements IReport {
    /**
     * Only ever appended to, with no removal, so a reporter stays registered for the life of this
     * object. Duplicates are kept, and a null entry throws NullPointerException on the first
     * dispatch that reaches it.
     */
    private ArrayList<IReport> reports = new ArrayList<>();

    /**
     * Package-private, so only classes in this package, such as AbstractReportSDK, can create an
     * instance.
     */
    Reporters() {

    }

    @Override
    public void initDataReport(Application application) {
        // The enhanced for uses the list's fail-fast iterator. If setReport is called on this
        // instance while a loop is running, for example from inside a reporter callback, the next
        // step of the loop throws ConcurrentModificationException.
        for(IReport report : reports) {
            report.initDataReport(application);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for(IReport report : reports) {
            report.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration config) {
        for(IReport report : reports) {
            report.onConfigurationChangedReport(config);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for(IReport report : reports) {
            report.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onDestroyReport() {
        for(IReport report : reports) {
            report.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        for(IReport report : reports) {
            report.onExitResult();
        }
    }

    @Override
    public void onIntervalReport(String message, JSONObject extra) {
        // Arguments are shared, not copied. Example: with reporters A then B registered, a key
        // that A puts into extra is already present when B runs.
        for(IReport report : reports) {
            report.onIntervalReport(message, extra);
        }
    }

    @Override
    public void onLauncherCreateReport(Activity context) {
        for(IReport report : reports) {
            report.onLauncherCreateReport(context);
        }
    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
        for(IReport report : reports) {
            report.onLauncherNewIntentReport(intent);
        }
    }

    @Override
    public void onLauncherResumeReport(Activity context) {
        for(IReport report : reports) {
            report.onLauncherResumeReport(context);
        }
    }

    @Override
    public void onLoginReport(LoginReturn result) {
        for(IReport report : reports) {
            report.onLoginReport(result);
        }
    }

    @Override
    public void onLogoutResult() {
        for(IReport report : reports) {
            report.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        for(IReport report : reports) {
            report.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(XXPayParams parmas) {
        for(IReport report : reports) {
            report.onOrderReport(parmas);
        }
    }

    @Override
    public void onPauseReport() {
        for(IReport report : reports) {
            report.onPauseReport();
        }
    }

    /**
     * Example: with two reporters registered, onPayReport(params, false) calls
     * first.onPayReport(params, false) and then second.onPayReport(params, false); the flag is not
     * interpreted here.
     */
    @Override
    public void onPayReport(XXPayParams payParams, boolean isPayed) {
        for(IReport report : reports) {
            report.onPayReport(payParams, isPayed);
        }
    }

    @Override
    public void onRegisterErrorReport(int errorCode, String errorMsg) {
        for(IReport report : reports) {
            report.onRegisterErrorReport(errorCode, errorMsg);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn result) {
        for(IReport report : reports) {
            report.onRegisterSuccReport(result);
        }
    }

    @Override
    public void onReport(String message, JSONObject data) {
        for(IReport report : reports) {
            report.onReport(message, data);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        // Both arrays go to every reporter as the same instances, so a reporter that changes an
        // element alters what the following reporters see.
        for(IReport report : reports) {
            report.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        for(IReport report : reports) {
            report.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        for(IReport report : reports) {
            report.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String message, String result) {
        for(IReport report : reports) {
            report.onRetainedReport(message, result);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        for(IReport report : reports) {
            report.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onSimulatePayReport(String currOrder, boolean isPayed) {
        for(IReport report : reports) {
            report.onSimulatePayReport(currOrder, isPayed);
        }
    }

    @Override
    public void onStopReport() {
        for(IReport report : reports) {
            report.onStopReport();
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        for(IReport report : reports) {
            report.onSubmitExtendDataReport(extraData);
        }
    }

    /**
     * Appends at the end, so the first reporter added is the first called for every event. Nothing
     * checks for null or for a reporter that is already present.
     */
    public void setReport(IReport report) {
        reports.add(report);
    }
}
