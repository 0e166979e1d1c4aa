package com.zennolio.mobile.eventbus;

/**
 * Posted when the account was upgraded or deleted.
 */
public class AccountUpgradeEvent {

    private final String username;

    public AccountUpgradeEvent(String username) {
        this.username = username;
    }
}
