package com.zennolio.mobile.eventbus;

/**
 * Posted when the real-name check succeeded.
 */
public class AuthenticationEvent {

    public AuthenticationEvent() {
    }
}
