package com.zennolio.mobile.eventbus;

/**
 * Login progress: 1 login finished, 2 phone login must be redone.
 */
public class LoginEvent {

    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
