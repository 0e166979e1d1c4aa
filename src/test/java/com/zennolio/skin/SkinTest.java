/*
 * Runs the SDK's skin-specific dialogs. Each test sets the static skin flag before starting
 * H5MainActivity, then either quick-registers through quickRegister or logs in and opens the gift
 * centre through giftCentre. It checks that the skin's own dialog class is the one shown under the
 * shared fragment tag. The redpacket tests go on into the pay dialog and the real-name web page;
 * the gift tests claim a gift and check the list of claimed codes.
 */
package com.zennolio.skin;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.mobile.h5.AppTestBase;
import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.comic.dialog.GiftBagDialog_ecy;
import com.zennolio.skin.female.GiftBagDialog_female;
import com.zennolio.skin.mx.dialog.LoginDialog_mx;
import com.zennolio.skin.redpacket.XxPayDialog_redpacket;
import com.zennolio.skin.redpacket.XxRegisterQuickDialog_redpacket;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;
import com.zennolio.skin.redpacket.js.WebJs;
import com.zennolio.skin.rural.dialog.LoginDialog_ty;
import com.zennolio.skin.ss.dialog.LoginDialog_qudao_ss;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each build sets XxBaseInfo.gXinxinLogo to its skin; a test plays one build. */
public class SkinTest extends AppTestBase {

    /**
     * Runs before every test; each test then sets its own skin flag.
     */
    @Before
    public void freshLoginControl() throws Exception {
        freshBuildOnNewDevice();
    }

    @Test
    public void ruralLogin() throws Exception {
        // rural, maoxian and mori all show their login under the logindialog tag; only the dialog
        // class differs.
        quickRegister("rural", "logindialog", LoginDialog_ty.class);
    }

    @Test
    public void maoxianLogin() throws Exception {
        quickRegister("maoxian", "logindialog", LoginDialog_mx.class);
    }

    @Test
    public void moriLogin() throws Exception {
        quickRegister("mori", "logindialog", LoginDialog_qudao_ss.class);
    }

    @Test
    public void redpacketLoginThenPayDialogOnTheOrder() throws Exception {
        // The redpacket build shows its quick register under registerdialog instead of
        // logindialog.
        H5MainActivity game = quickRegister("redpacket", "registerdialog", XxRegisterQuickDialog_redpacket.class);
        XXPayParams order = new XXPayParams();
        order.setPrice(6);
        order.setProductName("60钻石");
        order.setRoleName("勇者");
        order.setServerName("一区");
        IsFastClickUtils.lastClickTime = 0L;   // a game pays later than the 1 s after login that pay refuses
        XxAPI.getInstance().pay(game, order);
        // Polled until the fragment under XxPayDialog is the redpacket subclass, since the pay
        // dialog shows after the call returns.
        waitFor("pay dialog", () -> game.getFragmentManager().findFragmentByTag("XxPayDialog") instanceof XxPayDialog_redpacket);
        View pay = game.getFragmentManager().findFragmentByTag("XxPayDialog").getView();
        // A price of 6 shows as 6.0元, and the server name is wrapped in 【】.
        assertEquals("6.0元", text(pay, "xinxin_tv_price"));
        assertEquals("【一区】", text(pay, "xinxin_tv_service_name"));
    }

    @Test
    public void ecyGiftCentreListsAndClaims() throws Exception {
        final H5MainActivity game = giftCentre("ecy", GiftBagDialog_ecy.class);
        // The ecy gift dialog holds its tabs as child fragments, so the list is found through its
        // child manager; the female dialog holds its list in its own view.
        Fragment gifts = game.getFragmentManager().findFragmentByTag("xxGiftBagDialog").getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
        ListView list = (ListView) gifts.getView().findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        waitFor("gift list", () -> list.getAdapter().getCount() == 1);
        // A click at position 0 opens the content dialog of the only gift.
        list.performItemClick(null, 0, 0);
        waitFor("gift content", () -> game.getFragmentManager().findFragmentByTag("xxGiftContentDialog") != null);
        game.getFragmentManager().findFragmentByTag("xxGiftContentDialog").getView()
                .findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy")).performClick();
        waitFor("gift code", () -> game.getFragmentManager().findFragmentByTag("xxGetGiftCodeDialog") != null);
        String code = text(game.getFragmentManager().findFragmentByTag("xxGetGiftCodeDialog").getView(), "xinxin_tv_giftcode");
        // the claimed-codes tab reloads with the code the server gave
        Fragment mine = game.getFragmentManager().findFragmentByTag("xxGiftBagDialog").getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        ListView codes = (ListView) mine.getView().findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
        waitFor("my codes", () -> codes.getAdapter().getCount() == 1);
        assertEquals(code, text(codes.getAdapter().getView(0, null, codes), "xinxin_tv_gift_code"));
        // the tab's view is built again while the fragment lives on: it lists the codes again
        FragmentManager tabs = game.getFragmentManager().findFragmentByTag("xxGiftBagDialog").getChildFragmentManager();
        // Detaching and then attaching, with pending transactions run after each, destroys and
        // rebuilds only the tab's view while the fragment stays, so the new view must fill its
        // list again.
        tabs.beginTransaction().detach(mine).commit();
        tabs.executePendingTransactions();
        tabs.beginTransaction().attach(mine).commit();
        tabs.executePendingTransactions();
        ListView again = (ListView) mine.getView().findViewById(XxUtils.addRInfo("id", "xinxin_lv_number_case"));
        waitFor("my codes again", () -> again.getAdapter().getCount() == 1);
    }

    @Test
    public void redpacketRealNamePageKeepsNameAndIdCardOutOfTheLog() throws Exception {
        server.config.put("mixed_sdk_url", "https://mixed.sdk-main.example/index.html");
        H5MainActivity game = quickRegister("redpacket", "registerdialog", XxRegisterQuickDialog_redpacket.class);
        // Robolectric records the started activity but does not launch it, so the intent is
        // captured and the activity is built from it by hand.
        XxWebActivity_redpacket.startAct(game, XxBaseInfo.MIXED_SDK_URL, MethodConstant.REAL_NAME, false);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ViewGroup content = Robolectric.buildActivity(XxWebActivity_redpacket.class, next).setup().get().findViewById(android.R.id.content);
        // The page's JavaScript bridge is registered on the content view's first child under the
        // name xinAnd.
        WebJs bridge = (WebJs) shadowOf((WebView) content.getChildAt(0)).getJavascriptInterface("xinAnd");
        bridge.getAuthentication(true, 1, "李明", "110101199003074518");   // as the page reports a passed check
        // Every captured log line, from any tag, must contain neither the name nor the ID number
        // passed to the bridge.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("110101199003074518") || String.valueOf(item.msg).contains("李明"));
        }
    }

    @Test
    public void femaleGiftCentreListsAndClaims() throws Exception {
        final H5MainActivity game = giftCentre("female", GiftBagDialog_female.class);
        ListView list = (ListView) game.getFragmentManager().findFragmentByTag("xxGiftBagDialog").getView()
                .findViewById(XxUtils.addRInfo("id", "xinxin_lv_gift_bag"));
        waitFor("gift list", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新手礼包", text(row, "xinxin_tv_gift_name"));
        row.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getgift")).performClick();
        waitFor("gift code", () -> game.getFragmentManager().findFragmentByTag("xxGetGiftCodeDialog") != null);
        String code = text(game.getFragmentManager().findFragmentByTag("xxGetGiftCodeDialog").getView(), "xinxin_tv_giftcode");
        // The claimed code must be ten upper-case letters or digits.
        assertTrue(code, code.matches("[A-Z0-9]{10}"));
        // the list reloads: the gift is now claimed
        waitFor("claimed", () -> "已领取".equals(text(list.getAdapter().getView(0, null, list), "xinxin_btn_getgift")));
    }

    /** A new player of the given skin's build registers with the account the server proposes. */
    private H5MainActivity quickRegister(String skin, final String tag, final Class<?> dialog) throws Exception {
        // The flag is set before the activity is built so the skin is chosen at start-up.
        XxBaseInfo.gXinxinLogo = skin;
        final H5MainActivity game = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        idleFor(1600);
        // Waits both for the skin's dialog class under the tag and for the generated account to be
        // filled in; isInstance is false for null, so field is only reached once the fragment
        // exists.
        waitFor(skin + " login", () -> dialog.isInstance(game.getFragmentManager().findFragmentByTag(tag))
                && ((EditText) field(game, tag, "xinxin_account_login_account")).length() > 0);
        final String uname = ((EditText) field(game, tag, "xinxin_account_login_account")).getText().toString();
        field(game, tag, "xinxin_account_login_reg").performClick();
        // Matches only user_name in the game page URL.
        waitFor("game page for " + uname, () -> gamePage(game) != null && gamePage(game).contains("user_name=" + uname));
        return game;
    }

    /** A player of the given skin's build logs in and opens the gift centre, with one gift on offer. */
    private H5MainActivity giftCentre(String skin, Class<?> dialog) throws Exception {
        XxBaseInfo.gXinxinLogo = skin;
        // The gift is seeded before the game starts so the list loads it on first open.
        server.addGift("hd1", "新手礼包", "钻石x100", 5, false, false);
        createAccount("gift_player", "secret1");
        H5MainActivity game = startGame();
        loginByAccount(game, "gift_player", "secret1");
        DialogManager.getDefault().showGiftBagDialog();   // the float menu's gift entry
        // Lets the dialog transaction run before its class is checked.
        idleFor(100);
        assertTrue(dialog.isInstance(game.getFragmentManager().findFragmentByTag("xxGiftBagDialog")));
        return game;
    }

    /**
     * Looks the view up inside the fragment with the given tag; with no such fragment this throws
     * NullPointerException.
     */
    private static View field(H5MainActivity game, String tag, String id) {
        return game.getFragmentManager().findFragmentByTag(tag).getView().findViewById(XxUtils.addRInfo("id", id));
    }

    /**
     * Reads any TextView, not only EditText, so button labels such as xinxin_btn_getgift can be
     * checked.
     */
    private static String text(View root, String id) {
        return ((TextView) root.findViewById(XxUtils.addRInfo("id", id))).getText().toString();
    }
}
