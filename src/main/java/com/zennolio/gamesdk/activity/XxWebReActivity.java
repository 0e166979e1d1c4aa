/*
 * Loads the H5 pay address from the "pay_url" extra and sets the title and background from the
 * "bg" extra. The page then hands off to a pay app. If the hand-off succeeds, coming back to this
 * activity sets RESULT_OK and closes it. If it fails, the activity closes at once without setting
 * a result.
 */
package com.zennolio.gamesdk.activity;

import android.graphics.Color;
import android.os.Bundle;

/**
 * 网页支付中转页：extra "pay_url" 为服务器给的H5支付地址，"bg" 为 "alipay" 或 "wei"。
 * 页面跳到支付宝/微信后，用户回到本页即结束，发起方在 onActivityResult 里查询订单结果。
 */
public class XxWebReActivity extends XxCommonWebActivity {

    /**
     * Only openOtherApp sets this, and onRestart reads it to tell a return from the pay app apart
     * from other restarts.
     */
    private boolean isOpenedPayApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styling is skipped when the parent gave no title view.
        if (mTitleView == null) {
            return;
        }
        String bg = getIntent().getStringExtra("bg");
        if ("alipay".equals(bg)) {
            mTitleView.setText("支付宝支付");
            mRootView.setBackgroundColor(Color.parseColor("#E8F3FF"));
        } else if ("wei".equals(bg)) {
            mTitleView.setText("微信支付");
            mRootView.setBackgroundColor(Color.parseColor("#E9F9EF"));
        }
    }

    @Override
    protected String getStartUrl() {
        return getIntent().getStringExtra("pay_url");
    }

    @Override
    protected boolean openOtherApp(String url) {
        // The flag is kept so that onRestart knows whether the user actually left for a pay app.
        isOpenedPayApp = super.openOtherApp(url);
        if (!isOpenedPayApp) {
            finish();
        }
        return isOpenedPayApp;
    }

    @Override
    protected void onRestart() {
        // onRestart runs when the activity becomes visible again after being stopped, which is the
        // case when the user comes back from the pay app.
        super.onRestart();
        // 从支付应用返回
        if (isOpenedPayApp) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
