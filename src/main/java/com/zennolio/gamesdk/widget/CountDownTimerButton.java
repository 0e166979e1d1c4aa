/*
 * A button that starts a 60-second countdown on startTimer. It is disabled during the countdown
 * and shows the whole seconds left each second. When the countdown ends or the view leaves the
 * window, resetTimer restores the saved text and enables the button.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer() 后 60 秒内不可点击并显示倒计时，结束后恢复原文字
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private CountDownTimer mTimer;
    private CharSequence mOriginalText;

    public CountDownTimerButton(Context context) {
        super(context);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On a restart the running timer is cancelled, and the text saved on the first start is kept.
     * Saving again would store the countdown text as the original.
     */
    public void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mOriginalText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,980 ms left shows 60s rather than 59s.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                resetTimer();
            }
        };
        mTimer.start();
    }

    /**
     * The text is restored only while a timer exists. A reset with no timer running just enables
     * the button.
     */
    private void resetTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mOriginalText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the countdown so the timer does not keep updating a detached view.
        resetTimer();
        super.onDetachedFromWindow();
    }
}
