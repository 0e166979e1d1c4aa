// Stand-in for the CacheWebView library's interceptor (cachewebviewlib), which is not available:
// only the members this project calls. It caches nothing and hands each load to the WebView.
package com.melrozo.mobile.cachewebviewlib;

import android.webkit.WebView;

public class WebViewCacheInterceptorInst {

    private static WebViewCacheInterceptorInst instance;

    private WebViewCacheInterceptorInst() {
    }

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void loadUrl(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }
}
