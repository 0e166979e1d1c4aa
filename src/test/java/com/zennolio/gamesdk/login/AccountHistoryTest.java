/*
 * Checks how the login dialog remembers accounts across restarts. After each login, switchAccount
 * builds a new H5MainActivity, taps "switch account" on the welcome-back dialog and returns at the
 * login dialog. The test then asserts the prefilled fields, the effect of the remember-password
 * box, and the account history popup. The last phase sets the static skin flag and resets it in
 * finally, because that global value would otherwise carry into later tests.
 */
package com.zennolio.gamesdk.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountHistoryTest extends LoginSupport {

    /** Switching account on the next start: the last account and, when remembered, its password are filled in; the history list picks another. */
    @Test
    public void historyListAndRememberedPassword() throws Exception {
        // Two accounts, so the history popup later has two rows; bobby logs in first and is
        // therefore prefilled at the next start.
        createAccount("bobby", "secret2");
        createAccount("alice", "secret1");
        H5MainActivity game = startGame();
        loginByAccount(game, "bobby", "secret2");

        H5MainActivity next = switchAccount();
        View login = dialog(next, "logindialog");
        assertEquals("bobby", text(login, "xinxin_account_login_account"));
        assertEquals("secret2", text(login, "xinxin_account_login_password"));
        type(login, "xinxin_account_login_account", "alice");
        type(login, "xinxin_account_login_password", "secret1");
        ((CheckBox) find(login, "xinxin_cb_remember_pad")).setChecked(false);
        click(login, "xinxin_btn_login_account");
        assertLoggedIn(next, "alice");

        next = switchAccount();
        login = dialog(next, "logindialog");
        assertEquals("alice", text(login, "xinxin_account_login_account"));
        assertEquals("", text(login, "xinxin_account_login_password"));
        click(login, "xinxin_account_login_more");
        // The more button opens a PopupWindow; the shadow application keeps the latest one, which
        // is how the test reaches its list.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView();
        List<String> names = new ArrayList<>();
        View bob = null;
        // Only positions between header and footer views are read, so just the account rows are
        // collected.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // the row's views get the row's position as id, so the name is the row's second child
            TextView name = (TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1);
            names.add(name.getText().toString());
            // Keeps bobby's name view so it can be tapped after the loop.
            if ("bobby".equals(names.get(names.size() - 1))) bob = name;
        }
        // alice, who logged in last, is listed before bobby.
        assertEquals(Arrays.asList("alice", "bobby"), names);
        // Tapping a history row fills in both that account and its saved password, since bobby
        // logged in with remember checked.
        bob.performClick();
        assertEquals("bobby", text(login, "xinxin_account_login_account"));
        assertEquals("secret2", text(login, "xinxin_account_login_password"));
        click(login, "xinxin_btn_login_account");
        assertLoggedIn(next, "bobby");

        // the "ecy" skin inflates its list on each open: closed by a move to the password, it opens again with the accounts
        XxBaseInfo.gXinxinLogo = "ecy";
        try {
            next = switchAccount();
            login = dialog(next, "logindialog");
            click(login, "xinxin_account_login_more");
            PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Focus moves from the account field to the password, which is what closes the open
            // popup.
            find(login, "xinxin_account_login_account").requestFocus();
            find(login, "xinxin_account_login_password").requestFocus();
            assertFalse(first.isShowing());
            click(login, "xinxin_account_login_more");
            PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The reopened popup must be a new instance that is showing, not the closed one.
            assertTrue(again != first && again.isShowing());
            ListView accounts = (ListView) find(again.getContentView(), "lv_account");
            // A null adapter counts as 0, so a missing list fails on the count instead of with a
            // NullPointerException.
            assertEquals(2, accounts.getAdapter() == null ? 0 : accounts.getAdapter().getCount());
        } finally {
            XxBaseInfo.gXinxinLogo = "xinxin";
        }
    }

    /** Starts the game again and taps "switch account" on the welcome-back dialog before it logs in. */
    private H5MainActivity switchAccount() throws Exception {
        // setup() takes the activity through create, start and resume; the 1600 ms idle then lets
        // start-up work run before the dialog is looked for.
        final H5MainActivity next = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        idleFor(1600);
        waitFor("welcome back dialog", () -> dialog(next, H5MainActivity.class.getSimpleName()) != null);
        // The welcome-back dialog is tagged with the activity's simple class name; its switch
        // button leads to the login dialog instead of logging in.
        click(dialog(next, H5MainActivity.class.getSimpleName()), "xinxin_btn_swi_account");
        waitFor("login dialog", () -> dialog(next, "logindialog") != null);
        return next;
    }
}
