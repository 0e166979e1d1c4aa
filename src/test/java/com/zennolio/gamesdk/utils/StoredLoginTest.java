/*
 * Each test builds H5MainActivity through a controller in login(), which creates the account on
 * the test server, waits for the login dialog and logs in. The controller is kept in a field so
 * that closeGame can pause, stop and destroy that activity after each test. One test edits the
 * server config before login and checks the account page against it. The other expires the session
 * and follows doGetVerifiedInfo through the re-login.
 */
package com.zennolio.gamesdk.utils;

import android.content.Intent;
import android.view.View;

import com.melrozo.mobile.h5.AppTestBase;
import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What login stores (server switches, the account) read back by the code that needs it. */
public class StoredLoginTest extends AppTestBase {
    private ActivityController<H5MainActivity> controller;

    /**
     * Relies on login() having set controller during the test.
     */
    @After
    public void closeGame() {
        controller.pause().stop().destroy();
    }

    @Test
    public void accountPageFollowsTheStoredServerSwitches() throws Exception {
        ((Map<String, Object>) server.config.get("login_config")).put("destroy_window", 1);
        server.config.put("agreement_url", "https://sdk-main.example/agreement-v2.html");
        H5MainActivity game = login("switcher1", "secret11");

        // Opens the account page directly through DialogManager instead of going through the float
        // menu.
        DialogManager.getDefault().showAccountDialog(null);
        waitFor("account page", () -> game.getFragmentManager().findFragmentByTag("xxUserCenterDialog") != null);
        View page = game.getFragmentManager().findFragmentByTag("xxUserCenterDialog").getView();
        // destroy_window set to 1 is expected to make the delete-account link visible.
        assertEquals(View.VISIBLE, page.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account")).getVisibility());
        page.findViewById(XxUtils.addRInfo("id", "xinxin_tv_agreement")).performClick();
        // The agreement tap starts an activity whose url extra must equal the configured
        // agreement_url.
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals("https://sdk-main.example/agreement-v2.html", web.getStringExtra("url"));
    }

    @Test
    public void expiredSessionIsRenewedWithTheSavedAccount() throws Exception {
        login("renewer1", "secret22");
        // Expires the token the SDK gave the game, so the next verified-info request is refused by
        // the server.
        server.expireSession(XXSDK.getInstance().getUser().getToken());
        final List<String> heard = new ArrayList<>();
        VerifiedInfoCallback callback = new VerifiedInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                heard.add(userInfo.getUname());
            }

            @Override
            public void onFailure(int code, String msg) {
                heard.add("failed " + code);
            }
        };
        XxAPI.getInstance().doGetVerifiedInfo(callback);
        // The first call fails with -7, after which the SDK logs in again with the saved account
        // and shows a toast; waiting on that toast makes sure the second call runs after renewal.
        waitFor("renewed", () -> "已重新登录链接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("failed -7", heard.get(0));
        XxAPI.getInstance().doGetVerifiedInfo(callback);
        // The second call is answered with the account's name as the second entry.
        waitFor("answer", () -> heard.size() == 2);
        assertEquals("renewer1", heard.get(1));
    }

    private H5MainActivity login(String uname, String pwd) throws Exception {
        createAccount(uname, pwd);
        controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        final H5MainActivity game = controller.get();
        idleFor(1600);
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
        loginByAccount(game, uname, pwd);
        return game;
    }
}
