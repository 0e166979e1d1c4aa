/*
 * Drives the H5 game host from start-up through Robolectric: the splash's permission prompt and
 * its hand-off to H5MainActivity, an agreement the server config turns on that must be accepted
 * before login, and a WebView load error that offers a retry. Each test builds an activity,
 * advances the looper with idleFor and then waits for a dialog fragment by its tag. The controller
 * field keeps the game activity so closeGame can take it down after each test. Tests that change
 * server.config do so before the activity is built, so the SDK sees the change when it starts.
 */
package com.melrozo.mobile.h5;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.sdk.XXSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    /**
     * Set only once the game activity is built; the splash activity in the first test is not kept
     * here and is not destroyed by closeGame.
     */
    private ActivityController<H5MainActivity> controller;

    /** The SDK's singletons keep their dialogs between the tests of a class, as they do between screens. */
    @After
    public void closeGame() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void splashAsksForPermissionsThenStartsTheGameWhichInitsAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XXSplashActivity splash = Robolectric.buildActivity(XXSplashActivity.class).setup().get();
        // Gives the splash looper time to issue its permission request before the test looks for
        // the started prompt.
        idleFor(300);
        // the system permission prompt the splash asked for; the player allows all
        ShadowActivity.IntentForResult prompt = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("no permission prompt", prompt);
        // The prompt intent lists the requested names; the test needs at least these three among
        // them, whatever else the splash asks for.
        String[] asked = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
        // Permissions are granted on the shadow application before the result arrives, so later
        // permission checks agree with the result.
        shadowOf(app).grantPermissions(asked);
        // new int[asked.length] is all zeros, and PERMISSION_GRANTED is 0, so every asked
        // permission reads as allowed: three names give {0, 0, 0}.
        shadowOf(splash).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        // The splash moves on only after idling, so 3000 ms of looper time is given before the
        // next started activity is read.
        idleFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(H5MainActivity.class.getName(), next.getComponent().getClassName());

        // The game is built from the splash's own intent, so anything the splash put in it reaches
        // H5MainActivity.
        controller = Robolectric.buildActivity(H5MainActivity.class, next).setup();
        final Activity game = controller.get();
        idleFor(1600);
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
    }

    @Test
    public void firstRunShowsTheServersAgreementBeforeLogin() throws Exception {
        // Set before the activity is built; with gamenotice at 1 the agreement dialog comes up
        // first, and gametitle supplies its title.
        server.config.put("gamenotice", 1);
        ((Map<String, Object>) server.config.get("gamedict")).put("gametitle", "星河用户协议");
        controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        final H5MainActivity game = controller.get();
        idleFor(1600);
        waitFor("agreement", () -> game.getFragmentManager().findFragmentByTag("XxAgreementDialog") != null);
        View dialog = game.getFragmentManager().findFragmentByTag("XxAgreementDialog").getView();
        assertEquals("星河用户协议", text(dialog, "xinxin_agreement_tv_title"));
        // After more idle time login is still absent: the agreement holds back the login dialog
        // until it is accepted.
        idleFor(500);
        assertNull(game.getFragmentManager().findFragmentByTag("logindialog"));

        dialog.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_agree")).performClick();
        // Accepting stores "install" under SPUtils.INSTALL_TREATY, which is what marks the
        // agreement as accepted.
        assertEquals("install", SPUtils.get(game, SPUtils.INSTALL_TREATY, ""));
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);

        // the game shows the agreement again to read: one button, which only closes it
        XxAPI.getInstance().showAgreementDialog();
        waitFor("agreement again", () -> game.getFragmentManager().findFragmentByTag("XxAgreementDialog") != null);
        dialog = game.getFragmentManager().findFragmentByTag("XxAgreementDialog").getView();
        // Shown again for reading, the dialog hides its refuse button and relabels the accept
        // button, so one tap only closes it.
        assertEquals(View.GONE, dialog.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_not_agree")).getVisibility());
        assertEquals("我知道了", text(dialog, "xinxin_agreement_tv_agree"));
        dialog.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_agree")).performClick();
        waitFor("agreement closed", () -> game.getFragmentManager().findFragmentByTag("XxAgreementDialog") == null);
    }

    @Test
    public void gamePageThatFailsToLoadOffersRetryWhichLoadsItAgain() throws Exception {
        // The account exists on the test server before login, so loginByAccount can succeed and
        // the game page is loaded.
        createAccount("h5retry", "secret1");
        controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        final H5MainActivity game = controller.get();
        idleFor(1600);
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
        loginByAccount(game, "h5retry", "secret1");
        String page = gamePage(game);

        // the page's load fails at the proxy, as the WebView reports it
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // Relies on the layout: the WebView is the first child of the content root's first child.
        WebView web = (WebView) root.getChildAt(0);
        // Reports the failure for the page URL itself, using the four-argument callback with a
        // proxy error code.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_PROXY_AUTHENTICATION, "proxy", page);
        // The host clears the failed page by loading about:blank, and it opens an H5ErrorDialog.
        assertEquals("about:blank", gamePage(game));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof H5ErrorDialog && error.isShowing());
        ((ViewGroup) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(page, gamePage(game));
    }

    /**
     * Resolves the id name through XxUtils.addRInfo and reads the text; the view must exist and
     * must be a TextView, or the cast or lookup throws.
     */
    private static String text(View view, String id) {
        return ((TextView) view.findViewById(XxUtils.addRInfo("id", id))).getText().toString();
    }
}
