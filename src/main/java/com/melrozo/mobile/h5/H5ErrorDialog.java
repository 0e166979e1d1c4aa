/*
 * Builds in code, with no layout resource, a dialog holding a message and one retry button, and
 * makes that button the only way to close it. A press dismisses the dialog and then calls the
 * caller's retry listener. The constructor is private, so getInstance is the way to get one, and
 * each call returns a new dialog.
 */
package com.melrozo.mobile.h5;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown when the game page could not be loaded. Its button closes it and asks for a retry.
 */
public class H5ErrorDialog extends Dialog {

    public interface onRetryButtonClickListener {
        void onRetryButtonClick();
    }

    /**
     * May be null; the click handler checks it, so a null listener only closes the dialog.
     */
    private final onRetryButtonClickListener listener;

    private H5ErrorDialog(Activity activity, onRetryButtonClickListener listener) {
        super(activity);
        this.listener = listener;
        // With cancel turned off, neither the back key nor a touch outside closes the dialog, so
        // the user has to press retry.
        setCancelable(false);
        initView(activity);
    }

    public static H5ErrorDialog getInstance(Activity activity, onRetryButtonClickListener listener) {
        return new H5ErrorDialog(activity, listener);
    }

    private void initView(Activity activity) {
        // 20dp turned into pixels for this screen, e.g. 60 px at density 3.0, used as the padding
        // on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView message = new TextView(activity);
        message.setText("网络不给力哦！游戏加载失败，请重试。");
        message.setTextColor(Color.BLACK);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);

        Button retry = new Button(activity);
        retry.setText("重试");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already gone when the listener starts its
                // retry work.
                dismiss();
                if (listener != null) {
                    listener.onRetryButtonClick();
                }
            }
        });
        layout.addView(retry);
        setContentView(layout);
    }
}
