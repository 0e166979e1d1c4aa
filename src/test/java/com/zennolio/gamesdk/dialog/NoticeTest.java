/*
 * Robolectric test of what the server's configuration makes the SDK show around login: the notice
 * page at start, the anti-addiction tips, the activity icon and menu entry, and the activity
 * banner. The test fills server.config and the nested login_config and eventInfo maps before the
 * game starts, then walks one flow in order. The order matters because each step relies on the
 * state the previous one left: login brings the tips, the float views come after login, and both
 * the banner and the working menu entry need a submitted role. Pages opened are checked through
 * the application's started activities and their "url" extra.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatSupport;
import com.zennolio.gamesdk.floatView.FloatView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the server pushes around login: notices (news), anti-addiction tips, the activity icon and banner. */
public class NoticeTest extends FloatSupport {

    /**
     * Four distinct URLs let each assertion tell which server setting produced the page it sees.
     */
    private static final String NEWS = "https://face.sdk-main.example/notice.html";
    private static final String ACT = "https://face.sdk-main.example/act.html";
    private static final String POP = "https://face.sdk-main.example/pop.html";
    private static final String EVENT = "https://face.sdk-main.example/event.html";

    @Test
    @SuppressWarnings("unchecked")
    public void noticesTipsActivityIconAndBannerFollowTheServer() throws Exception {
        server.config.put("news_url", NEWS);
        server.config.put("sm_message", "您尚未实名认证，每日游戏时长受限");
        // Button keys in order for the tips dialog; with these, the cancel button is expected to
        // read the verify-later label and submit to open authentication.
        server.config.put("sm_buttons", Arrays.asList("btn_wait_autonym", "btn_autonym"));
        Map<String, Object> login = (Map<String, Object>) server.config.get("login_config");
        login.put("couponHdState", true);
        login.put("couponHdUrl", ACT);
        // eventInfo is taken from the login map and edited in place, so the event address reaches
        // the menu entry without replacing either map.
        Map<String, Object> event = (Map<String, Object>) login.get("eventInfo");
        event.put("status", true);
        event.put("address", EVENT);
        server.config.put("pop_url", POP);
        createAccount("noticeplayer", "secret1");

        // the notice page the server names opens at start
        final H5MainActivity game = startGame();
        // The notice dialog is found by its URL as tag, and the WebView's last loaded URL confirms
        // the page was actually loaded.
        DialogFragment news = dialog(game, NEWS);
        assertEquals(NEWS, shadowOf((WebView) news.getView().findViewById(id("xinxin_webview_notice"))).getLastLoadedUrl());

        // the tips come with the login of a player without real name; "verify later" closes them
        loginByAccount(game, "noticeplayer", "secret1");
        DialogFragment tips = dialog(game, "showPreventIndulgenceTipsDialog");
        assertEquals("您尚未实名认证，每日游戏时长受限", text(tips.getView(), "tvTips"));
        assertEquals("稍后实名", text(tips.getView(), "xinxin_btn_cancel"));
        tips.getView().findViewById(id("xinxin_btn_cancel")).performClick();
        idleFor(100);
        // Both tags being absent shows cancel closed the tips without opening verification.
        assertNull(game.getFragmentManager().findFragmentByTag("showPreventIndulgenceTipsDialog"));
        assertNull(game.getFragmentManager().findFragmentByTag("xxAuthenticationDialog"));

        // shown again (as a pay reply does), "verify now" opens verification
        DialogManager.getDefault().showPreventIndulgenceTipsDialog(new String[]{"btn_wait_autonym", "btn_autonym"}, "您尚未实名认证，每日游戏时长受限");
        tips = dialog(game, "showPreventIndulgenceTipsDialog");
        tips.getView().findViewById(id("xinxin_btn_submit")).performClick();
        dialog(game, "xxAuthenticationDialog");

        // the activity icon opens the activity page
        waitFor("float ball and activity icon", () -> FloatView.getInstance().isShowing() && ActivityFloatView.getInstance().isShowing());
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ActivityFloatView.getInstance().getContentView().findViewById(id("img_floatwindows")).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(XxCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ACT, page.getStringExtra("url"));

        // the menu's activity entry waits for the player to enter the game
        View entry = openMenu().findViewById(id("xinxin_rbtn_float_redpacket"));
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // Before any role is submitted the entry is visible but only shows this toast; after the
        // role below, the same entry opens the event page.
        assertEquals("请先进入游戏", ShadowToast.getTextOfLatestToast());

        // the role the game submits brings the activity banner, whose tap opens the page for that role
        XXUserExtraData role = new XXUserExtraData();
        role.setDataType(3);
        role.setServerID("1");
        role.setServerName("一区");
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        XxAPI.getInstance().submitExtendData(game, role);
        // Each check idles 200 ms first, so scheduled work that adds the banner can run between
        // polls.
        waitFor("banner", () -> {
            idleFor(200);
            return game.getFragmentManager().findFragmentByTag("eventDialog") != null;
        });
        View banner = ((DialogFragment) game.getFragmentManager().findFragmentByTag("eventDialog")).getView();
        banner.findViewById(id("xinxin_iv_act")).performClick();
        page = shadowOf(app).getNextStartedActivity();
        String uid = XxAPI.getInstance().getUid();
        // The pop URL gets the user name, the uid from XxAPI, the role id, the role name and the
        // server id appended as a query, e.g.
        // POP?user_name=noticeplayer&user_id=<uid>&role_id=r1&role_name=勇者&server_id=1, with the
        // role name left as it is.
        assertEquals(POP + "?user_name=noticeplayer&user_id=" + uid + "&role_id=r1&role_name=勇者&server_id=1", page.getStringExtra("url"));
        idleFor(100);
        // Tapping the banner also dismisses its dialog.
        assertNull(game.getFragmentManager().findFragmentByTag("eventDialog"));
        openMenu().findViewById(id("xinxin_rbtn_float_redpacket")).performClick();
        page = shadowOf(app).getNextStartedActivity();
        // With a role submitted, the entry opens the event address in the dialog-style web
        // activity instead of showing the toast.
        assertEquals(XxDialogWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(EVENT, page.getStringExtra("url"));
    }
}
