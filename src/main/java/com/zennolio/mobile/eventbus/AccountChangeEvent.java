package com.zennolio.mobile.eventbus;

/**
 * Posted when the account's password was changed.
 */
public class AccountChangeEvent {

    private final String username;

    public AccountChangeEvent(String username) {
        this.username = username;
    }
}
