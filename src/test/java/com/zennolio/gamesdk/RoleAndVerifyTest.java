/*
 * Covers the calls a game makes about its player: role data submission, the verified-info query,
 * forced real-name verification and phone binding, both after login and before anyone has logged
 * in. The game callbacks add strings to heard, and the tests wait on its contents or on requests
 * in the server log. Dialogs are filled in with AccountSupport's type and tap helpers and found by
 * their tags. JUnit builds a new test instance for each test, so heard starts empty every time.
 */
package com.zennolio.gamesdk;

import android.view.View;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.net.model.UserInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RoleAndVerifyTest extends AccountSupport {
    /**
     * Shared by the verification and binding callbacks; order follows the order of the calls.
     */
    private final List<String> heard = new ArrayList<String>();
    /** The game's callbacks: each tells heard what it was told. */
    private final AuthenticationCallBack verified = new AuthenticationCallBack() {
        public void realNameAuthenticatSucc(int code, String msg) { heard.add("verified " + code); }
        public void realNameAuthenticatError(int code, String msg) { heard.add("refused " + msg); }
        public void realNameAuthenticatCancel() { heard.add("cancel"); }
    };
    private final BindPhoneCallBack bound = new BindPhoneCallBack() {
        public void bindPhoneSucc(int code, String msg) { heard.add("bound " + code); }
        public void bindPhoneError(int code, String msg) { heard.add("not bound " + msg); }
    };

    @Test
    public void roleDataVerifiedInfoRealNameAndPhoneBinding() throws Exception {
        // Creates the account and logs in, so the later requests carry a live session.
        H5MainActivity game = loggedIn("trole01", "secret11");

        XXUserExtraData role = new XXUserExtraData();
        role.setDataType(3);
        role.setServerID("s7");
        role.setServerName("seven");
        role.setRoleID("r42");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        XxAPI.getInstance().submitExtendData(game, role);
        // Each role field must reach the server as a request parameter, along with the logged-in
        // uname.
        waitFor("role data on the server", () -> logged("/face/andUserInfo.php", "roleID=r42", "roleName=hero",
                "serverID=s7", "serverName=seven", "roleLevel=12", "dataType=3", "uname=trole01"));

        // Before verifying or binding, the server reports both flags as 0.
        assertEquals("trole01 adult 0 phone 0", verifiedInfo());

        XxAPI.getInstance().forceVerify(game, verified);
        // Closing the dialog counts as a cancel and reaches the game as "cancel" alone.
        tap(dialog(game, "xxAuthenticationDialog"), "xinxin_iv_close_dia");
        assertEquals("[cancel]", heard.toString());
        assertFalse(shown(game, "xxAuthenticationDialog"));

        XxAPI.getInstance().forceVerify(game, verified);
        View verify = dialog(game, "xxAuthenticationDialog");
        type(verify, "xinxin_et_authentication", "Zhang San");
        // A 17-digit id number is refused, and the refusal carries the server's message.
        type(verify, "xinxin_et_input_id", "11010119900307123");
        tap(verify, "xinxin_btn_submit");
        waitFor("refusal", () -> heard.contains("refused 身份证号码有误"));
        // With 18 digits the same name passes, the game hears code 1, and the dialog closes.
        type(verify, "xinxin_et_input_id", "110101199003071234");
        tap(verify, "xinxin_btn_submit");
        waitFor("verified adult", () -> heard.contains("verified 1") && !shown(game, "xxAuthenticationDialog"));

        XxAPI.getInstance().bindPhone(game, bound);
        View bind = dialog(game, "XxBindingPhoneDialog");
        type(bind, "xinxin_account_phone", "13800000042");
        tap(bind, "xinxin_btn_get_code");
        waitFor("code sent", () -> server.sentCode("13800000042") != null);
        // A code that was not sent is refused; the next try uses the code the server recorded for
        // this phone.
        type(bind, "xinxin_et_input_code", "000000");
        tap(bind, "xinxin_btn_bind_phone");
        waitFor("wrong code refused", () -> heard.contains("not bound 验证码错误"));
        type(bind, "xinxin_et_input_code", server.sentCode("13800000042"));
        tap(bind, "xinxin_btn_bind_phone");
        waitFor("bound", () -> heard.contains("bound 1") && !shown(game, "XxBindingPhoneDialog"));

        // After both steps the server reports adult 1 and phone 1 for the same account.
        assertEquals("trole01 adult 1 phone 1", verifiedInfo());
    }

    /** A game may ask for the real name or a phone before anyone has logged in: the requests still go out, and the refusals reach the game. */
    @Test
    public void verificationAndBindingBeforeLoginAreSentAndTheirRefusalsReported() throws Exception {
        H5MainActivity game = submitVerificationBeforeLogin();
        // The request still reaches the server, and the session-expired refusal is passed to the
        // game.
        waitFor("refusal", () -> heard.contains("refused 登录已失效，请重新登录") && logged("/mpsw/index.php setFcm "));
        // The dialog is closed by hand so it does not cover the binding dialog that follows.
        tap(dialog(game, "xxAuthenticationDialog"), "xinxin_iv_close_dia");

        XxAPI.getInstance().bindPhone(game, bound);
        View bind = dialog(game, "XxBindingPhoneDialog");
        type(bind, "xinxin_account_phone", "13800000044");
        tap(bind, "xinxin_btn_get_code");
        // Only the request for a code is checked, since no session means the code is never sent.
        waitFor("code refused", () -> logged("bind_phone_code", "phone=13800000044"));
        type(bind, "xinxin_et_input_code", "123456");
        tap(bind, "xinxin_btn_bind_phone");
        waitFor("binding refused", () -> heard.contains("not bound 登录已失效，请重新登录"));
    }

    /** The same with phone binding on: the phone and its code go in the one request. */
    @Test
    public void verificationWithPhoneBeforeLoginIsSentAndItsRefusalReported() throws Exception {
        // With fcm_phone at 1 the verification dialog also takes a phone and code, and sends them
        // with setFcmAndPhone.
        server.config.put("fcm_phone", 1);
        submitVerificationBeforeLogin("13800000043", "123456");
        waitFor("refusal", () -> heard.contains("refused 登录已失效，请重新登录") && logged("setFcmAndPhone", "mobile=13800000043"));
    }

    private H5MainActivity submitVerificationBeforeLogin(String... phoneAndCode) throws Exception {
        H5MainActivity game = startGame();
        XxAPI.getInstance().forceVerify(game, verified);
        View verify = dialog(game, "xxAuthenticationDialog");
        type(verify, "xinxin_et_authentication", "Zhang San");
        type(verify, "xinxin_et_input_id", "110101199003071234");
        // Given no arguments the phone fields are left alone; given any, both a phone and a code
        // are needed.
        if (phoneAndCode.length > 0) {
            type(verify, "xinxin_account_phone", phoneAndCode[0]);
            type(verify, "xinxin_et_input_code", phoneAndCode[1]);
        }
        tap(verify, "xinxin_btn_submit");
        return game;
    }

    /** What doGetVerifiedInfo hands the game, from the server's answer. */
    private String verifiedInfo() throws Exception {
        final String[] got = {null};
        XxAPI.getInstance().doGetVerifiedInfo(new VerifiedInfoCallback() {
            public void onSuccess(UserInfo u) { got[0] = u.getUname() + " adult " + u.getAdult() + " phone " + u.getBindPhone(); }
            public void onFailure(int code, String msg) { got[0] = "failed " + msg; }
        });
        // Either callback ends the wait; a failure returns "failed" and the message rather than
        // throwing.
        waitFor("verified info", () -> got[0] != null);
        return got[0];
    }
}
