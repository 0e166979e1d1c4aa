/*
 * Passes no account data, only the signal that the logout finished.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 账号页注销成功后通知打开它的界面
 */
public interface LogOutListern {
    void logOut();
}
