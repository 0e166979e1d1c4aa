/*
 * Robolectric tests that drive the SDK's account page inside the H5 game activity the way a player
 * would. They cover password change and reset, the agreement link, account upgrade, deletion, and
 * the page coming back after its process is gone. Each test seeds the server with an account,
 * starts the game and logs in through the login dialog. It then taps and types into dialogs found
 * by tag or class, waiting on server state, toasts or dialog visibility between steps. Each
 * account change is expected to return the game to a blank page and the login dialog, which
 * backAtLogin checks, before the next login proves which credentials the server now accepts.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.gamesdk.AccountSupport;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountPageTest extends AccountSupport {

    @Test
    public void changedOrResetPasswordIsTheOneTheNextLoginTakes() throws Exception {
        // The same number is both account name and phone, so the reset flow below can enter it in
        // both the account and the phone field.
        createPhoneAccount("13800000061", "secret11");
        H5MainActivity game = startGame();
        loginByAccount(game, "13800000061", "secret11");

        tap(openAccountPage(game), "xinxin_change_psd");
        View change = dialog(game, ChangePsdDialog.class);
        // A wrong old password goes first. The dialog must stay open and show the refusal toast,
        // so the second submit only retypes the old-password field and the new-password fields
        // keep their values.
        type(change, "xinxin_old_psd", "wrongpw1");
        type(change, "xinxin_new_psd", "newpass22");
        type(change, "xinxin_again_new_psd", "newpass22");
        tap(change, "xinxin_btn_login_account");
        waitFor("old password refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, "xinxin_old_psd", "secret11");
        tap(change, "xinxin_btn_login_account");
        // A successful change is expected to end at the login dialog, and logging in with the new
        // password proves the server stored it.
        backAtLogin(game);
        loginByAccount(game, "13800000061", "newpass22");

        // Logging out through the public API gives the login dialog from which the
        // forgotten-password flow starts.
        XxAPI.getInstance().logout(game);
        backAtLogin(game);
        tap(dialog(game, "logindialog"), "xinxin_login_forget_password");
        View forget = dialog(game, "xxForgetPsdDialog");
        type(forget, "xinxin_input_account", "13800000061");
        type(forget, "xinxin_input_phone", "13800000061");
        tap(forget, "xinxin_btn_get_code");
        // The wait needs both a code recorded for the phone and the success toast, so the code
        // read on the next line is the one this tap sent.
        waitFor("reset code", () -> server.sentCode("13800000061") != null && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, "xinxin_et_input_code", server.sentCode("13800000061"));
        tap(forget, "xinxin_btn_bind_phone");
        View set = dialog(game, "xxSetPsdDialog");
        type(set, "xinxin_input_newpsd", "reset333");
        type(set, "xinxin_input_newpsd_again", "reset333");
        tap(set, "xinxin_btn_set_psd");
        // Both reset dialogs having closed is the sign the new password was taken; the login after
        // it uses the reset password, not the one changed earlier.
        waitFor("reset", () -> !shown(game, "xxSetPsdDialog") && !shown(game, "xxForgetPsdDialog"));
        loginByAccount(game, "13800000061", "reset333");
    }

    @Test
    public void agreementUpgradeAndDeleteFromTheAccountPage() throws Exception {
        // The map is taken from the server's config and edited in place before the game starts, so
        // the put needs no writing back.
        @SuppressWarnings("unchecked")
        Map<String, Object> loginConfig = (Map<String, Object>) server.config.get("login_config");
        loginConfig.put("destroy_window", 1);
        server.config.put("agreement_url", "https://sdk-main.example/agreement.html");
        createPhoneAccount("13800000062", "secret11");
        H5MainActivity game = startGame();
        loginByAccount(game, "13800000062", "secret11");

        View page = openAccountPage(game);
        // Activities started earlier are cleared so that the next started activity read after the
        // tap is the agreement page.
        shadowOf(game).clearNextStartedActivities();
        tap(page, "xinxin_tv_agreement");
        Intent web = shadowOf(game).getNextStartedActivity();
        // The agreement opens in the SDK's common web activity, with the configured URL passed as
        // the "url" extra.
        assertEquals(XxCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://sdk-main.example/agreement.html", web.getStringExtra("url"));

        // a phone account may take a name and password of its own
        tap(page, "xinxin_tv_account_upgrade");
        View upgrade = dialog(game, "xxAccountUpgradeDialog");
        type(upgrade, "xinxin_account_input_account", "tupgraded");
        type(upgrade, "xinxin_et_ungraccount_password", "upgrade33");
        tap(upgrade, "xinxin_btn_getverificationcode");
        // the phone still holds its registration code: wait until the button counts down, as the new code is sent
        waitFor("upgrade code", () -> !upgrade.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode")).isEnabled());
        // The code read here is the one sent for the upgrade, because the wait above held until
        // the button was disabled.
        type(upgrade, "xinxin_verificationcode_input", server.sentCode("13800000062"));
        tap(upgrade, "xinxin_btn_upgrade_account");
        backAtLogin(game);
        loginByAccount(game, "tupgraded", "upgrade33");

        tap(openAccountPage(game), "xinxin_tv_del_account");
        View delete = dialog(game, "DelAccountDialog");
        // The upgrade's code is kept so the wait can tell when deletion's new code replaces it;
        // reading sentCode right after the tap could still return the old one.
        String upgradeCode = server.sentCode("13800000062");
        tap(delete, "xinxin_btn_get_code");
        waitFor("delete code", () -> !upgradeCode.equals(server.sentCode("13800000062")));
        type(delete, "xinxin_et_input_code", server.sentCode("13800000062"));
        tap(delete, "xinxin_btn_submit");
        // Deletion asks for confirmation in a tip dialog, and its right-hand button confirms.
        tap(dialog(game, "showTipDialog"), "xinxin_tv_dialog_right");
        backAtLogin(game);

        View login = dialog(game, "logindialog");
        // The account-login switch is tapped only when the login dialog has it, because with no
        // account on the device the dialog may open on quick registration.
        if (login.findViewById(XxUtils.addRInfo("id", "xinxin_account_login")) != null) {
            tap(login, "xinxin_account_login"); // no account left on this device: quick registration opens first
        }
        type(login, "xinxin_account_login_account", "tupgraded");
        type(login, "xinxin_account_login_password", "upgrade33");
        tap(login, "xinxin_btn_login_account");
        // The refusal toast shows the server dropped the upgraded account, not just the local
        // session.
        waitFor("deleted account refused", () -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Android brings the account page back in a new process, which has no session yet: the page still shows. */
    @Test
    public void accountPageComesBackInANewProcess() throws Exception {
        // A plain named account, not a phone one, is used; the asserts at the end expect its page
        // to hide upgrade and show registration.
        createAccount("tpage03", "secret11");
        ActivityController<H5MainActivity> first = Robolectric.buildActivity(H5MainActivity.class).setup();
        idleFor(1600);
        waitFor("login dialog", () -> shown(first.get(), "logindialog"));
        loginByAccount(first.get(), "tpage03", "secret11");
        openAccountPage(first.get());
        Bundle saved = new Bundle();
        // Saving the state into a Bundle and then destroying the activity mirrors the system
        // killing it; the Bundle carries the open account dialog into the rebuilt activity.
        first.pause().saveInstanceState(saved).stop().destroy();

        // the new process starts the SDK as the app does (no session), then the game comes back with its page
        ControlCenter.getInstance().inital(RuntimeEnvironment.getApplication());
        H5MainActivity game = Robolectric.buildActivity(H5MainActivity.class).setup(saved).get();
        View page = dialog(game, AccountDialog.class);
        assertEquals(View.GONE, page.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade")).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration")).getVisibility());
    }

    /**
     * Waits until the game page is about:blank and the login dialog is shown, the state every
     * account change in these tests must end in.
     */
    private void backAtLogin(H5MainActivity game) throws Exception {
        waitFor("login after logout", () -> "about:blank".equals(gamePage(game)) && shown(game, "logindialog"));
    }
}
