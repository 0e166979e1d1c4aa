package com.zennolio.gamesdk.callback;

/**
 * The user agreed to the user/privacy agreement.
 */
public interface AgreementCheckCallBack {

    void agreeClick();
}
