/*
 * Passes no data, only the signal that the reset step finished.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 找回密码：新密码设置成功后通知上一个界面（ForgetPsdDialog）关闭
 */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}
