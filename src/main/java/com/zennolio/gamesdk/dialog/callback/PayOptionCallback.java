/*
 * Neither method passes data; the implementer decides which dialog to close.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 支付挽留框（PayTipsDialog）的选择：关闭支付框，或留在支付框
 */
public interface PayOptionCallback {
    void onNotDismiss();

    void onDisMiss();
}
