package com.zennolio.gamesdk.callback;

/**
 * The device environment data is ready.
 */
public interface SafeManagerCallback {

    void onSuccess();
}
