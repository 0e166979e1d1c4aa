/*
 * Receives the pass or fail result of one complete round of taps.
 */
package com.zennolio.verify.listener;

/**
 * 点选验证结果：按顺序点完所有目标字后回调一次
 */
public interface OnVerifyListener {
    void onResult(boolean isPass);
}
