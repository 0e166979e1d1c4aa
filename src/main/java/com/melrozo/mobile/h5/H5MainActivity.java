/*
 * Shows a splash image, then a loading overlay above a full-screen WebView while a game SDK
 * initializes and logs the user in. The login result yields the URL the WebView loads, and the
 * first finished page other than about:blank removes the overlay. SDK callbacks drive the rest of
 * the flow: a failed init offers a retry dialog, a logout restores the overlay and blanks the page
 * before logging in again, and a confirmed exit ends the process. Each lifecycle and result event
 * is passed to the SDK after the platform call. A proxy-authentication load error blanks the page
 * and shows a dialog whose retry reloads the last game URL.
 */
package com.melrozo.mobile.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennolio.advert.XXAdvertManager;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.melrozo.mobile.cachewebviewlib.WebViewCacheInterceptorInst;
import com.bumptech.glide.Glide;

public class H5MainActivity extends Activity {
    /**
     * Root container. The WebView sits at index 0, and any image overlay is added above it.
     */
    private RelativeLayout root;
    /**
     * Current splash or loading overlay, or null once it has been removed.
     */
    private ImageView backGround;
    /**
     * Init-failure dialog. It is built on the first failure and reused for later ones.
     */
    private AlertDialog alertDialog;
    /**
     * Last URL received from login. It stays null until the first login, and until then the error
     * dialog's retry does nothing.
     */
    private String url = null;
    private WebView webView;
    private H5ErrorDialog errorDialog;

    /**
     * Removes and forgets the overlay only while it is attached, so calling this with no overlay,
     * or a second time, changes nothing.
     */
    private void destroyImageView() {
        if (backGround != null && backGround.getParent() != null) {
            root.removeView(backGround);
            backGround = null;
        }
    }

    /**
     * Starts SDK init and registers the callback that drives the login, page loading, logout,
     * payment and exit flows. The saved Bundle is captured so the retry button can pass the same
     * one again.
     */
    private void initSDK(final Bundle savedInstanceState) {
        XxAPI.getInstance().initSDK(this, savedInstanceState, new XxSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // Only code 1 counts as success; any other code shows the retry dialog.
                if (code == 1) {
                    LogUtil.i("h5 activity init success");
                    // runOnUiThread runs the login at once if already on the main thread, and
                    // otherwise posts it there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XxAPI.getInstance().login(H5MainActivity.this);
                        }
                    });
                } else {
                    if (alertDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(H5MainActivity.this);
                        builder.setTitle("系统提示");
                        builder.setMessage("网络不给力哦！点\"确定\"重试。");
                        builder.setCancelable(false);
                        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                                // Retry re-runs init with the original saved state; its success
                                // starts login.
                                initSDK(savedInstanceState);
                            }
                        });
                        alertDialog = builder.create();
                    }
                    alertDialog.show();
                }
            }

            @Override
            public void onLoginResult(XxUser user) {
                // The URL comes from the logged-in user. It is stored in url for the error-dialog
                // retry, then loaded through the cache interceptor on the main thread.
                final String gameUrl = Util.getUrl(user);
                LogUtil.i("gameUrl : " + gameUrl);
                url = gameUrl;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, gameUrl);
                    }
                });
            }

            @Override
            public void onLogoutResult(int code) {
                // Only code 8 triggers anything; other logout codes are ignored.
                if (code == 8) {
                    LogUtil.i("onLogoutResult success");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The overlay returns and about:blank is loaded, and onPageFinished
                            // leaves the overlay up for that page. The screen therefore stays
                            // covered until the page from the next login finishes loading.
                            showLoadingView();
                            WebViewCacheInterceptorInst.getInstance().loadUrl(webView, "about:blank");
                        }
                    });
                    XxAPI.getInstance().login(H5MainActivity.this);
                }
            }

            @Override
            public void onPayResult(int code) {
                // Payment results are only logged, and codes not listed here are ignored.
                switch (code) {
                    case 10:
                        LogUtil.i("pay success");
                        break;
                    case 33:
                        LogUtil.i("pay cancel");
                        break;
                    case 11:
                        LogUtil.i("pay fail");
                        break;
                }
            }

            @Override
            public void onExitResult(boolean isExit) {
                // Confirmed exit both finishes the activity and ends the process, so no later
                // lifecycle callback runs. A declined exit keeps the game.
                if (isExit) {
                    finish();
                    System.exit(0);
                }
            }

            @Override
            public void onExtension(ExtensionBean data) {
            }
        });
    }

    /**
     * Creates the WebView at index 0, under any overlay, configures it, and creates the error
     * dialog whose retry reloads the saved URL. This must run before initSDK so that webView
     * exists when the login result loads into it.
     */
    private void initView() {
        webView = new WebView(H5MainActivity.this);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(webView, 0);
        initWebView();
        errorDialog = H5ErrorDialog.getInstance(this, new H5ErrorDialog.onRetryButtonClickListener() {
            @Override
            public void onRetryButtonClick() {
                if (url != null) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                }
            }
        });
    }

    private void initWebView() {
        // JavaScript and DOM storage are enabled for the page. Pages loaded from file URLs may not
        // read other files or other origins.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Page scripts can reach a WebJs bound to this activity and WebView under the name xinAnd.
        webView.addJavascriptInterface(new WebJs(H5MainActivity.this, webView), "xinAnd");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.i("onPageFinished");
                // The overlay stays up for about:blank, so the blank page used on logout and on
                // errors never uncovers the screen. Any other finished page removes the overlay.
                if (!"about:blank".equals(url)) {
                    destroyImageView();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Both error handlers work on the webView field rather than the view argument, and
                // they act only on a proxy-authentication error. Any other error is just logged.
                super.onReceivedError(webView, request, error);
                LogUtil.e("onReceivedError new!");
                LogUtil.e("WebView loading error!");
                // WebResourceError.getErrorCode exists only from API 23 (M). Older devices report
                // errors through the overload below instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (error.getErrorCode() == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                        webView.loadUrl("about:blank");
                        // The dialog is shown only if it is not already up, so repeated errors
                        // from one page do not show it again.
                        if (!errorDialog.isShowing()) {
                            errorDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                LogUtil.e("onReceivedError old!");
                LogUtil.e("WebView loading error!");
                // Same handling as the newer overload, for devices that call this form.
                if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                    webView.loadUrl("about:blank");
                    if (!errorDialog.isShowing()) {
                        errorDialog.show();
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Replaces any current overlay with a full-screen, center-cropped image, loaded through Glide
     * from the drawable named resourcesName. It is added last so it covers the WebView. With a
     * null listener the image gets no click handler.
     */
    private void showImageView(String resourcesName, View.OnClickListener listener) {
        destroyImageView();
        backGround = new ImageView(this);
        backGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backGround.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(XxUtils.addRInfo(this, "drawable", resourcesName)).into(backGround);
        if (listener != null) {
            backGround.setOnClickListener(listener);
        }
        root.addView(backGround);
    }

    /**
     * Loading overlay. Tapping it while waiting starts the SDK login again.
     */
    private void showLoadingView() {
        showImageView("xinxin_h5_loadingbg", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XxAPI.getInstance().login(H5MainActivity.this);
            }
        });
    }

    /**
     * Each lifecycle override calls super first, then forwards the same event to the SDK. Back only
     * asks the SDK to exit; the exit result closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        XxAPI.getInstance().exit(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Sets a translucent status bar, a root layout and the splash image. After 1500 ms the splash
     * gives way to the loading overlay, and then the WebView and SDK init start. The delay is
     * posted on the splash view, so the delayed work runs on the main thread.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        root = new RelativeLayout(this);
        root.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        showImageView("xinxin_h5_splash", null);
        backGround.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The order matters. showLoadingView replaces the splash, initView puts the
                // WebView under the overlay, and initSDK comes last because its login callback
                // loads into webView.
                showLoadingView();
                initView();
                initSDK(savedInstanceState);
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // After the SDK is told, the advert manager is destroyed as well.
        super.onDestroy();
        XxAPI.getInstance().onDestroy();
        XXAdvertManager.getInstance().destroy();
    }

    /**
     * A back key press also asks the SDK to exit. Returning false for every key means this method
     * consumes no key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XxAPI.getInstance().exit(this);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XxAPI.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XxAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XxAPI.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XxAPI.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XxAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XxAPI.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XxAPI.getInstance().onStop();
    }
}
