package com.zennolio.gamesdk.login;

import android.view.View;

import com.melrozo.mobile.h5.H5MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNull;

public class AccountLoginTest extends LoginSupport {

    /** A wrong password is refused with the server's message; the right one logs in; the next start logs in by itself. */
    @Test
    public void accountLoginThenAutomaticLoginOnNextStart() throws Exception {
        createAccount("alice", "secret1");
        final H5MainActivity game = startGame();
        View login = dialog(game, "logindialog");
        click(login, "xinxin_account_login");
        type(login, "xinxin_account_login_account", "alice");
        type(login, "xinxin_account_login_password", "wrong1");
        click(login, "xinxin_btn_login_account");
        waitToast("密码错误");
        assertNull(gamePage(game));

        type(login, "xinxin_account_login_password", "secret1");
        click(login, "xinxin_btn_login_account");
        assertLoggedIn(game, "alice");

        // next start: nothing typed, the saved account logs in after the short "welcome back" dialog
        H5MainActivity next = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        idleFor(1600);
        waitFor("auto login dialog", () -> dialog(next, H5MainActivity.class.getSimpleName()) != null);
        idleFor(3000);
        assertLoggedIn(next, "alice");
    }
}
