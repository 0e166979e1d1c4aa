package com.zennolio.verify;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.gamesdk.login.LoginSupport;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class VerificationLoginTest extends LoginSupport {

    /** With the server's login check on, login waits for the tap check on the server's characters: a wrong order is refused and the check starts over, the right one logs in. */
    @Test
    public void loginWaitsForTheTapCheck() throws Exception {
        server.config.put("verify_login", 1);
        server.config.put("verify_string", "甲乙丙丁戊己");
        createAccount("alice", "secret1");
        H5MainActivity game = startGame();
        View login = dialog(game, "logindialog");
        click(login, "xinxin_account_login");
        type(login, "xinxin_account_login_account", "alice");
        type(login, "xinxin_account_login_password", "secret1");
        click(login, "xinxin_btn_login_account");
        waitFor("verification dialog", () -> dialog(game, "verificationDialog") != null);
        View check = dialog(game, "verificationDialog");

        // a pool of six gives one target: its first four characters
        assertEquals("甲乙丙丁", ((TextView) find(check, "tvVerifyText")).getText().toString());
        tap(check, 1, 0, 2, 3);
        idleFor(1000);
        assertFalse(server.log.toString().contains("/mpsw/index.php login "));
        assertNotNull(dialog(game, "verificationDialog"));

        tap(check, 0, 1, 2, 3);
        assertLoggedIn(game, "alice");
        assertNull(dialog(game, "verificationDialog"));
    }

    /** Taps the shown characters of the target in this order (0 = the target's first character). */
    @SuppressWarnings("unchecked")
    private void tap(View check, int... order) throws Exception {
        TapVerificationView view = (TapVerificationView) find(check, "tapVerificationView");
        idleFor(10);
        // drawing places the characters where the player sees them
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Field f = TapVerificationView.class.getDeclaredField("charPoints");
        f.setAccessible(true);
        List<PointF> points = (List<PointF>) f.get(view);
        for (int i : order) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points.get(i).x, points.get(i).y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, points.get(i).x, points.get(i).y, 0));
        }
        idleFor(400);
    }
}
