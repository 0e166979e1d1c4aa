package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.ExtLoginResult;

/**
 * Result of the server's extLogin for a channel login.
 */
public interface LoginForResultListern {

    void onError(int code, String msg);

    void onSucceed(ExtLoginResult extLoginResult);
}
