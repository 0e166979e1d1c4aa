package com.zennolio.mobile.eventbus;

/**
 * Pay result taken from an activity result: 10 success, 11 fail, 33 cancel.
 */
public class PayResultEvent {

    private final int payCode;
    private final String message;

    public PayResultEvent(int payCode, String message) {
        this.payCode = payCode;
        this.message = message;
    }

    public int getPayCode() {
        return payCode;
    }
}
