package com.zennolio.skin.redpacket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.skin.redpacket.js.WebJs;
import com.zennolio.thirdlogin.OauthApi;

/**
 * The mixed SDK web pages of the redpacket skin (red packet, notice, gift bag, coupon, real name,
 * phone binding, customer centre). The page to show goes to the site as the query parameter
 * "method"; the page talks back through WebJs. A forced page (isForce) is not closed by the back
 * key: only the page closes it, once its step has succeeded, or logs the user out.
 */
public class XxWebActivity_redpacket extends Activity {

    private static final String TAG = "xinxin";
    private WebView mWebView;
    private boolean isForce;

    public static void startAct(Context context, String url, String method) {
        startAct(context, url, method, false);
    }

    public static void startAct(Context context, String url, String method, boolean isForce) {
        Intent intent = new Intent(context, XxWebActivity_redpacket.class);
        intent.putExtra("url", url);
        intent.putExtra("method", method);
        intent.putExtra("isForce", isForce);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String method = getIntent().getStringExtra("method");
        isForce = getIntent().getBooleanExtra("isForce", false);
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "XxWebActivity_redpacket: url is empty");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(method)) {
            url = url + (url.contains("?") ? "&" : "?") + "method=" + Uri.encode(method);
        }
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The page reaches WebJs as xinAnd, the bridge name the H5 host uses too.
        mWebView.addJavascriptInterface(new WebJs(this, mWebView, isForce), "xinAnd");
        mWebView.setWebViewClient(new WebViewClient());
        Log.i(TAG, "XxWebActivity_redpacket url: " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (!isForce) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WeChat binding (WebJs.bindWeChat) is started from this activity.
        OauthApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
