/*
 * Runs init against a server that can't be reached, in part or at all, and against a channel that
 * reports its own init failing. refuse swaps the shared OkHttp client for one whose first
 * interceptor records every host and throws ConnectException for matching ones. closeGame destroys
 * the activity and puts the previous client back. Tests run in name order, a then b then c,
 * because the first test uses up the single try of the backup domain per process.
 */
package com.melrozo.mobile.h5;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init when the SDK server can't be reached. The backup domain is only tried once per process, so the order is fixed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InitFailTest extends AppTestBase {
    /**
     * OkHttp's threads append to it while the test reads it, so the list is synchronized.
     */
    private final List<String> hosts = Collections.synchronizedList(new ArrayList<String>());
    private ActivityController<H5MainActivity> controller;
    /**
     * The client as it was before refuse; it stays null in tests that don't call refuse, and
     * closeGame then leaves the client alone.
     */
    private OkHttpClient reachable;

    @After
    public void closeGame() throws Exception {
        controller.pause().stop().destroy();
        if (reachable != null) {
            clientField().set(null, reachable);
        }
    }

    @Test
    public void a_mainDomainDownInitGoesOnThroughTheBackupDomain() throws Exception {
        // Only the main domain fails; the backup domain still reaches the local server.
        refuse("sdk-main.example");
        final H5MainActivity game = start();
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
        int main = hosts.indexOf("face.sdk-main.example");
        // The interceptor sees the original host names, so the main domain must appear first and
        // the backup after it. The first request the server gets must be the init update request.
        assertTrue(hosts.toString(), main >= 0 && hosts.indexOf("face.sdk-backup.example") > main);
        assertTrue(server.log.get(0), server.log.get(0).startsWith("/mpsw/index.php update "));
    }

    @Test
    public void b_serverUnreachableShowsTheLoginTypeError() throws Exception {
        // Both domains contain .example, so every request fails and none reaches the server.
        refuse(".example");
        final H5MainActivity game = start();
        waitFor("login tip", () -> game.getFragmentManager().findFragmentByTag("showTipDialog") != null);
        View tip = game.getFragmentManager().findFragmentByTag("showTipDialog").getView();
        assertEquals("登录提示", text(tip, "xinxin_tv_dialog_title"));
        // The tip shows the message of the ConnectException thrown in refuse.
        assertTrue(text(tip, "xinxin_tv_dialog_content").startsWith("refused face.sdk-"));
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void c_channelInitFailureOffersRetryWhichInitsAgain() throws Exception {
        final H5MainActivity game = start();
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog")).dismiss();
        idleFor(500);
        // Requests before this index belong to the first init; only later ones count as the
        // second.
        final int requests = server.log.size();

        // a channel SDK reports that its init failed
        XXSDK.getInstance().onResult(2, "init fail");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        assertEquals("系统提示", shadowOf(retry).getTitle().toString());
        IsFastClickUtils.lastClickTime = 0L; // the player reads the tip before tapping
        shadowOf(Looper.getMainLooper()).idle();
        retry.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // the tap alone runs, not the replies of init: login waits for init to succeed again
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Commits any fragment change the tap posted, so the null check below sees the current
        // state.
        game.getFragmentManager().executePendingTransactions();
        assertNull(game.getFragmentManager().findFragmentByTag("logindialog"));
        waitFor("init again", () -> {
            synchronized (server.log) {
                // The server appends to its log from its own threads, so the log is read under its
                // lock.
                return server.log.subList(requests, server.log.size()).toString().contains("/mpsw/index.php update ");
            }
        });
        waitFor("login dialog after init", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
    }

    private H5MainActivity start() {
        controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        // Lets 1.6 s of posted work and timers run, as startGame does, before the game is handed
        // back.
        idleFor(1600);
        return controller.get();
    }

    /** Requests to hosts containing the text fail as an unreachable server would. */
    private void refuse(final String hostPart) throws Exception {
        Field field = clientField();
        reachable = (OkHttpClient) field.get(null);
        OkHttpClient.Builder builder = reachable.newBuilder();
        // Added at index 0 so it runs before the interceptor AppTestBase installed, and so sees
        // the host the code named rather than 127.0.0.1.
        builder.interceptors().add(0, chain -> {
            String host = chain.request().url().host();
            hosts.add(host);
            if (host.contains(hostPart)) {
                // Thrown from an interceptor, the exception fails the call as a refused connection
                // would.
                throw new ConnectException("refused " + host);
            }
            return chain.proceed(chain.request());
        });
        field.set(null, builder.build());
    }

    private static Field clientField() throws Exception {
        Field field = OkHttpManger.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        return field;
    }

    private static String text(View view, String id) {
        return ((TextView) view.findViewById(XxUtils.addRInfo("id", id))).getText().toString();
    }
}
