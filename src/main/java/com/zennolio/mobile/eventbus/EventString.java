/*
 * Carries one tag string; each subscriber compares getTag() with the tags it handles and ignores
 * the rest.
 */
package com.zennolio.mobile.eventbus;

/**
 * A tagged message, e.g. "close_login_dialog".
 */
public class EventString {

    private final String tag;

    public EventString(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
