package com.zennolio.logreport;

import com.zennolio.logreport.impl.AbstractReportSDK;

/**
 * The SDK's one report entry. Every event goes to the reporters added through addReport; none is
 * built into this app, so events end here until one is added.
 */
public class LogReportUtils extends AbstractReportSDK {

    private static LogReportUtils defaultInstance;

    private LogReportUtils() {

    }

    public static synchronized LogReportUtils getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new LogReportUtils();
        }
        return defaultInstance;
    }

    /**
     * An interval event that carries no data.
     */
    public void onIntervalReport(String eventName) {
        onIntervalReport(eventName, null);
    }
}
