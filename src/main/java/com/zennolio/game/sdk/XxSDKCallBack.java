package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/**
 * Results the game receives. Init 1 is success; logout 8; pay 10 success, 11 fail, 33 cancel,
 * 39 order failed.
 */
public interface XxSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(XxUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean isExit);

    void onExtension(ExtensionBean data);
}
