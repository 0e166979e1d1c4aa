package com.zennolio.sdk;

import android.util.Log;

import com.zennolio.gamesdk.callback.AgreementCheckCallBack;

/**
 * The splash activity starts the game; that call also finishes the splash, so it does nothing
 * further after the first success.
 */
class PrivacyAgreeCallback implements AgreementCheckCallBack {

    /**
     * Instantiates a new Privacy agree callback.
     *
     * @param splashActivity the splash activity that starts the game once the privacy dialog is agreed to
     */
    PrivacyAgreeCallback(XXSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    /**
     * The splash activity.
     */
    final XXSplashActivity splashActivity;

    @Override
    public void agreeClick() {
        Log.i("xinxin", "privacy dialog agree");
        splashActivity.startGameActivity();
    }
}
