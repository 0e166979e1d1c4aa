/*
 * Three signals with no arguments; the implementer switches the visible sub-view.
 */
package com.zennolio.gamesdk.login.inter;

/**
 * 登录框内切换子界面：账号登录、注册、手机号登录
 */
public interface IClickCallback {
    void onClickAcountLogin();

    void onClickRegister();

    void onClickPhoneLogin();
}
