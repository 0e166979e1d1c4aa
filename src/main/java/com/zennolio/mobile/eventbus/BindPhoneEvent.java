package com.zennolio.mobile.eventbus;

/**
 * Posted when a phone number was bound.
 */
public class BindPhoneEvent {

    private final boolean bindPhone;

    public BindPhoneEvent(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
