package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.melrozo.mobile.h5.AppTestBase;
import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.gamesdk.dialog.AccountDialog;
import com.zennolio.gamesdk.floatView.FloatMenu;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Player steps for the account, logout and verification tests: dialogs, taps, typed fields. */
public abstract class AccountSupport extends AppTestBase {

    private H5MainActivity game;

    @Override
    protected H5MainActivity startGame() throws Exception {
        return game = super.startGame();
    }

    @After
    public void closeLogin() {
        // the login dialog is one instance for the process: left added to this test's activity,
        // the next test's activity would never show it
        DialogFragment login = game == null ? null : (DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog");
        if (login != null) {
            login.dismissAllowingStateLoss();
            idleFor(10);
        }
    }

    protected H5MainActivity loggedIn(String uname, String pwd) throws Exception {
        H5MainActivity game = startGame();
        createAccount(uname, pwd);
        loginByAccount(game, uname, pwd);
        return game;
    }

    /** A phone account as made on another device (SMS registration): its name is the phone, not upgraded. */
    protected void createPhoneAccount(String phone, String pwd) throws Exception {
        String sid = post("do", "get_login_phone_code", "phone", phone).getString("sessionid");
        post("do", "reg_phone", "phpsessid", sid, "code", server.sentCode(phone), "pwd", pwd);
    }

    protected JSONObject post(String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getPort() + "/mpsw/index.php").post(form.build()).build()).execute();
        return new JSONObject(r.body().string());
    }

    /** Waits for the dialog with this tag and returns its view. */
    protected View dialog(final Activity game, final String tag) throws Exception {
        waitFor(tag, () -> shown(game, tag));
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Waits for the dialog of this class (for dialogs that share a tag) and returns its view. */
    protected View dialog(final Activity game, final Class<?> type) throws Exception {
        waitFor(type.getSimpleName(), () -> find(game, type) != null);
        return find(game, type).getView();
    }

    protected DialogFragment find(Activity game, Class<?> type) {
        for (android.app.Fragment f : game.getFragmentManager().getFragments())
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return (DialogFragment) f;
        return null;
    }

    protected boolean shown(Activity game, String tag) {
        DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && f.getView() != null;
    }

    protected void type(View root, String id, String text) {
        ((EditText) root.findViewById(XxUtils.addRInfo("id", id))).setText(text);
    }

    /** Taps a shown view at a player's pace: the dialogs ignore a second tap within half a second (real time). */
    protected void tap(View root, String id) throws InterruptedException {
        Thread.sleep(550);
        View view = root.findViewById(XxUtils.addRInfo("id", id));
        assertTrue(id + " is not shown", view.isShown());
        view.performClick();
        // the tap's guard shares its clock with the SDK's login guard, which a player's pace has passed when the reply comes
        IsFastClickUtils.lastClickTime = 0L;
        idleFor(50);
    }

    /** Taps the float ball, then the account entry of its menu: the account page. */
    protected View openAccountPage(H5MainActivity game) throws Exception {
        waitFor("float ball", () -> FloatView.getInstance().isShowing());
        FloatView.getInstance().getContentView().findViewById(XxUtils.addRInfo("id", "img_floatwindows")).performClick();
        FloatMenu menu = (FloatMenu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account")).performClick();
        return dialog(game, AccountDialog.class);
    }
}
