package com.zennolio.gamesdk.callback;

/**
 * Result of the real-name check (实名认证).
 */
public interface AuthenticationCallBack {

    void realNameAuthenticatSucc(int code, String msg);

    void realNameAuthenticatError(int code, String msg);

    void realNameAuthenticatCancel();
}
