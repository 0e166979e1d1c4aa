/*
 * Drives quick registration in the login dialog against the test server. It waits for the server's
 * generated account, checks the refusals for an empty name and a taken name, then registers the
 * newly offered name and expects a full login.
 */
package com.zennolio.gamesdk.login;

import android.view.View;

import com.melrozo.mobile.h5.H5MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RegisterQuickTest extends LoginSupport {

    /**
     * Quick registration: an empty field is refused, a taken name gets the server's code -100 and a
     * fresh pair, and the generated account registers and then logs in by itself.
     */
    @Test
    public void quickRegistrationThenAutomaticLogin() throws Exception {
        createAccount("alice", "secret1");
        H5MainActivity game = startGame();
        View reg = dialog(game, "logindialog");
        // The generated name fills in after the dialog shows, so the account field is polled until
        // it is non-empty.
        waitFor("generated account", () -> !text(reg, "xinxin_account_login_account").isEmpty());
        String generated = text(reg, "xinxin_account_login_account");
        assertTrue(text(reg, "xinxin_account_login_password").length() >= 6);

        type(reg, "xinxin_account_login_account", "");
        click(reg, "xinxin_account_login_reg");
        waitToast("未获取账号");

        type(reg, "xinxin_account_login_account", "alice");
        click(reg, "xinxin_account_login_reg");
        waitToast("账号已被注册,请重新注册");
        // After the taken-name refusal a fresh name arrives; it is expected to start with xx and
        // to differ from the first one.
        waitFor("new generated account", () -> text(reg, "xinxin_account_login_account").startsWith("xx"));
        String uname = text(reg, "xinxin_account_login_account");
        assertNotEquals(generated, uname);

        click(reg, "xinxin_account_login_reg");
        assertLoggedIn(game, uname);
        // The quick-register dialog's fragment is still registered after login.
        assertNotNull(game.getFragmentManager().findFragmentByTag("xxRegisterQuickDialog"));
    }
}
