/*
 * Two signals with no arguments; the dialog only reports them and the implementer acts.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 自动登录等待框：切换账号，或等待结束后继续自动登录
 */
public interface SwiAccountCallBack {
    void swiAccount();

    void timeOutLogin();
}
