package com.melrozo.mobile.h5;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.JsonUtils;

/**
 * The game page's bridge, "xinAnd". It is the SDK's page bridge (user data, params, domain) plus
 * pay; the pay result reaches the host's onPayResult.
 */
public class WebJs extends com.zennolio.skin.redpacket.js.WebJs {

    private static final String TAG = "xinxin";
    private final Activity activity;

    public WebJs(Activity activity, WebView webView) {
        super(activity, webView, false);
        this.activity = activity;
    }

    /**
     * @param payJson the order as JSON, with the XXPayParams field names (productId,
     *                productName, productDesc, price, buyNum, coinNum, ratio, serverId,
     *                serverName, roleId, roleName, roleLevel, vip, extension, payNotifyUrl)
     */
    @JavascriptInterface
    public void pay(String payJson) {
        Log.i(TAG, "h5 pay: " + payJson);
        final XXPayParams params = JsonUtils.fromJson(payJson, XXPayParams.class);
        if (params == null) {
            Log.e(TAG, "h5 pay: bad order " + payJson);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxAPI.getInstance().pay(activity, params);
            }
        });
    }

    /**
     * The game page stays in this activity: logout goes through the SDK, and the host's
     * onLogoutResult(8) shows the login again.
     */
    @Override
    @JavascriptInterface
    public void switchUser() {
        Log.i(TAG, "h5 switchUser");
        XxAPI.getInstance().logout(activity);
    }
}
