package com.zennolio.gamesdk;

import android.view.KeyEvent;
import android.view.View;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutExitTest extends AccountSupport {

    @Test
    public void logoutFromTheGameOrTheAccountPageEndsTheSessionAndReturnsToLogin() throws Exception {
        final H5MainActivity game = startGame();
        // the game asks for the session before anyone logged in
        assertNull(XxAPI.getInstance().getSessionId(game));
        createAccount("tlogout1", "secret11");
        loginByAccount(game, "tlogout1", "secret11");
        String token = XXSDK.getInstance().getUser().getToken();
        assertEquals(token, XxAPI.getInstance().getSessionId(game));
        XxAPI.getInstance().logout(game);
        backAtLogin(game);
        assertTrue(logged(" unlogin ", "phpsessid=" + token));
        assertNull(XxAPI.getInstance().getSessionId(game));

        loginByAccount(game, "tlogout1", "secret11");
        token = XXSDK.getInstance().getUser().getToken();
        XxBaseInfo.gXinxinLogo = "ecy"; // the skins whose account page offers logout
        try {
            tap(openAccountPage(game), "xinxin_tv_unsubscribe");
            backAtLogin(game);
        } finally {
            XxBaseInfo.gXinxinLogo = "xinxin";
        }
        assertTrue(logged(" unlogin ", "phpsessid=" + token));
        assertFalse(shown(game, "xxUserCenterDialog"));
    }

    private void backAtLogin(final H5MainActivity game) throws Exception {
        // result 8 reached the H5 host: it blanks the game page and opens login again
        waitFor("login after logout", () -> "about:blank".equals(gamePage(game)) && shown(game, "logindialog"));
        assertNull(XXSDK.getInstance().getUser());
    }

    @Test
    public void exitAsksFirstAndOnlyExitTellsTheGame() throws Exception {
        H5MainActivity game = startGame();
        final AtomicBoolean exited = new AtomicBoolean();
        // the H5 host ends the process on exit: the game here records it instead
        Field f = XxConnectSDK.class.getDeclaredField("mSDKCallBack");
        f.setAccessible(true);
        final Object host = f.get(null);
        f.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{XxSDKCallBack.class}, (p, m, args) -> {
            if (m.getName().equals("onExitResult")) {
                exited.set((Boolean) args[0]);
                return null;
            }
            return m.invoke(host, args);
        }));

        // the player presses back, then chooses to go on playing
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tap(dialog(game, "退出确认"), "xinxin_tv_dialog_right");
        assertFalse(shown(game, "退出确认"));
        assertFalse(exited.get());
        assertFalse(game.isFinishing());

        // back by gesture asks the same, and going on playing keeps the game
        game.onBackPressed();
        tap(dialog(game, "退出确认"), "xinxin_tv_dialog_right");
        assertFalse(exited.get());
        assertFalse(game.isFinishing());

        // a game that asks with its own exit listener hears the exit there
        final AtomicInteger told = new AtomicInteger();
        XxAPI.getInstance().exit(game, told::set);
        tap(dialog(game, "退出确认"), "xinxin_tv_dialog_lift");
        assertEquals(34, told.get());

        XxAPI.getInstance().exit(game);
        View exit = dialog(game, "退出确认");
        tap(exit, "xinxin_tv_dialog_lift");
        assertTrue(exited.get());
        assertFalse(shown(game, "退出确认"));
    }
}
