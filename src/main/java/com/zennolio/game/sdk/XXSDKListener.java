/*
 * Receives a result code with its message, and separately the authenticated user.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

public interface XXSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(XxUser authResult);
}
