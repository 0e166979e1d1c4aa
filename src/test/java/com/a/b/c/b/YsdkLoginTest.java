/*
 * Signs in through the login chooser's QQ button on the YSDK channel, then logs out and expects
 * the chooser to come back. listenToGame records each game callback, so the test can check that
 * the first one is onLoginResult and that logout reports code 8.
 */
package com.a.b.c.b;

import android.app.Fragment;

import com.melrozo.mobile.h5.AppTestBase;
import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(application = YsdkBuild.class)
public class YsdkLoginTest extends AppTestBase {

    @Test
    public void chooserLoginReachesTheGameAndLogoutGives8() throws Exception {
        server.config.put("platform", "0");   // the operator lets this channel sign in with its own SDK
        final H5MainActivity game = startGame();
        List<String> heard = new ArrayList<>();
        // The proxy forwards to whatever callback the field holds at this point, so only calls
        // made from here on are recorded.
        YsdkBuild.listenToGame(heard);
        Fragment chooser = game.getFragmentManager().findFragmentByTag("logindialog");
        assertTrue(chooser instanceof ChooseLoginTypeDialog);
        chooser.getView().findViewById(XxUtils.addRInfo("id", "xx_imgbtn_qq")).performClick();
        // The game page is loaded with a user name beginning yyb_, which the test takes as the
        // sign that the channel login finished.
        waitFor("game page", () -> gamePage(game) != null && gamePage(game).contains("user_name=yyb_"));
        assertTrue(server.log.toString(), server.log.toString().contains("extLogin"));
        assertTrue(heard.toString(), heard.get(0).startsWith("onLoginResult"));
        // A successful login removes the chooser.
        assertFalse(chooser.isAdded());

        IsFastClickUtils.lastClickTime = 0L;   // the player plays a while before logging out
        XxAPI.getInstance().logout(game);
        waitFor("logout", () -> heard.contains("onLogoutResult 8"));
        waitFor("chooser again", () -> chooser.isAdded());   // the host signs in again
    }
}
