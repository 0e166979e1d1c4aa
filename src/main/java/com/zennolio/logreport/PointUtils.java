/*
 * Packs the order id and message into a JSON object under "order_id" and "message", and sends it
 * as one event through LogReportUtils.onReport.
 */
package com.zennolio.logreport;

import org.json.JSONObject;

/**
 * 埋点: reports one event about an order at once.
 */
public class PointUtils {

    public static void getBurialPonit(String eventName, String orderId, String message) {
        JSONObject data = new JSONObject();
        // JSONObject.put removes the key for a null value, so a null orderId or message leaves
        // that key out instead of failing.
        try {
            data.put("order_id", orderId);
            data.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport(eventName, data);
    }
}
