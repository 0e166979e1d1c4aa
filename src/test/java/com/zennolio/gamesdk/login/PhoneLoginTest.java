package com.zennolio.gamesdk.login;

import android.view.View;

import com.melrozo.mobile.h5.H5MainActivity;

import org.junit.Test;

public class PhoneLoginTest extends LoginSupport {

    /** The SMS code the server sent logs in the phone's account; without a code the login is refused. */
    @Test
    public void smsCodeLogin() throws Exception {
        H5MainActivity game = startGame();
        click(dialog(game, "logindialog"), "xinxin_phone_login");
        View login = dialog(game, "logindialog");
        type(login, "xinxin_phonenum_input", "13800000001");
        click(login, "xinxin_btn_login_phonenum");
        waitToast("请先获取验证码");

        click(login, "xinxin_btn_getverificationcode");
        waitToast("发送验证码成功");
        type(login, "xinxin_verificationcode_input", server.sentCode("13800000001"));
        click(login, "xinxin_btn_login_phonenum");
        assertLoggedIn(game, "13800000001");
    }
}
