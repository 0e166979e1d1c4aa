/*
 * Opens a web page in a square window whose side is 90% of the screen's shorter side. Page loading
 * comes from the common web activity, and startAct passes the address in the "url" extra.
 */
package com.zennolio.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * 以对话框样式（窗口占屏幕较短边的九成）打开的网页，用于红包/活动页
 */
public class XxDialogWebActivity extends XxCommonWebActivity {

    public static void startAct(Context context, String url) {
        Intent intent = new Intent(context, XxDialogWebActivity.class);
        intent.putExtra("url", url);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The shorter side keeps the square on screen in either orientation; for example,
            // 1080x2340 gives a 972x972 window.
            int width = Math.min(dm.widthPixels, dm.heightPixels);
            window.setLayout((int) (width * 0.9), (int) (width * 0.9));
        }
    }
}
