/*
 * Builds its whole screen in code: a 44dp title bar, with the page title and a close button, over
 * a WebView that fills the rest. onCreate reports the optional action, builds the view and then
 * loads getStartUrl, which a subclass may override; an empty URL shows a toast and closes the
 * screen. The page's title fills the bar, the back key walks the page history before leaving, and
 * onDestroy tears the WebView down. mWebView, mTitleView and mRootView are set in
 * createContentView and are protected, so a subclass can use them once onCreate has built the
 * view.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.logreport.LogReportUtils;

/**
 * 通用网页界面：活动、公告、协议、官网、论坛、在线客服。
 * Extra "url" 为页面地址，可选 "action" 为打开页面时的上报id。
 * http/https 链接在本页打开，其它协议（tel:、weixin:、alipays:、mqq 等）交给对应应用。
 */
public class XxCommonWebActivity extends Activity {

    protected WebView mWebView;
    protected TextView mTitleView;
    protected LinearLayout mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, otherwise Android throws, so
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            // The report runs before the URL is checked, so it is sent even when the page then
            // fails to open.
            LogReportUtils.getDefault().onIntervalReport(action);
        }
        // Has to run before loadUrl, since mWebView is created inside createContentView.
        setContentView(createContentView());
        String url = getStartUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(this, "网页地址不存在");
            finish();
            // finish does not end onCreate, so without this return loadUrl would still run on the
            // empty URL.
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * 要打开的地址
     */
    protected String getStartUrl() {
        return getIntent().getStringExtra("url");
    }

    private View createContentView() {
        mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(Color.WHITE);

        FrameLayout titleBar = new FrameLayout(this);
        titleBar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        mTitleView = new TextView(this);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setSingleLine(true);
        mTitleView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 60dp on each side keeps the centred title clear of the close button on the right.
        titleParams.leftMargin = dp(60);
        titleParams.rightMargin = dp(60);
        titleBar.addView(mTitleView, titleParams);
        TextView closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.parseColor("#FF6600"));
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(dp(14), 0, dp(14), 0);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Gravity.RIGHT pins the close button to the bar's right edge over the full-width title.
        titleBar.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        mRootView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself; any other
                // scheme, e.g. "tel:", goes to openOtherApp, and true stops the WebView from
                // loading it, whatever openOtherApp returns.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                openOtherApp(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the text in the bar.
                mTitleView.setText(title);
            }
        });
        // Height 0 with weight 1 gives the WebView all the height left below the 44dp bar.
        mRootView.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return mRootView;
    }

    /**
     * 非网页链接交给系统中能处理它的应用
     *
     * @return 是否已打开
     */
    protected boolean openOtherApp(String url) {
        try {
            Intent intent;
            // "intent:" links are parsed with URI_INTENT_SCHEME so the action, package and extras
            // written in them are kept; any other scheme becomes a plain ACTION_VIEW of that URI.
            if (url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastShow(this, "未安装相应的应用");
            return false;
        }
    }

    protected int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 60dp at density 1.33
        // gives 79.8 + 0.5 = 80.3, so 80 rather than 79.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first; only on the first page does it close the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped before destroy, and the field is set to null so the null check in
            // onBackPressed skips the destroyed view.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
