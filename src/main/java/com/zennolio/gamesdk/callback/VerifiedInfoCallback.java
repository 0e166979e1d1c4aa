/*
 * Delivers either the fetched user info or a failure code with its message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.UserInfo;

/**
 * Result of XxAPI.doGetVerifiedInfo.
 */
public interface VerifiedInfoCallback {

    void onSuccess(UserInfo userInfo);

    void onFailure(int code, String msg);
}
