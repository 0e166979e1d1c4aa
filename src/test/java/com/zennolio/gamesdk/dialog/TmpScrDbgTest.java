package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.a.b.c.b.YSDKCallback;
import com.melrozo.mobile.h5.H5MainActivity;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.AccountSupport;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.activity.XxDialogWebActivity;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens no job test reaches, each opened from where the code opens it, built with its views. */
public class TmpScrDbgTest extends AccountSupport {
    private static final String SITE = "https://www.sdk-main.example/";
    private static final String EVENT = "https://face.sdk-main.example/event.html";

    @Before
    public void newDevice() throws Exception {
        final java.io.PrintStream err = System.err; System.setErr(new java.io.PrintStream(err) { public java.io.PrintStream printf(String x, Object... a) { if (x.contains("Invalid ID")) new Throwable(x).printStackTrace(System.out); return err.printf(x, a);} });
        // one login dialog per process and saved accounts: each test starts a build afresh
        Field field = LoginControl.class.getDeclaredField("mLoginControl");
        field.setAccessible(true);
        field.set(null, null);
        field = LoginInfoUtils.class.getDeclaredField("mFileFile");
        field.setAccessible(true);
        ((File) field.get(null)).delete();
    }

    @After
    public void defaultSkin() {
        XxBaseInfo.gXinxinLogo = "xinxin";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void giftContentUserCentreAndWebPages() throws Exception {
        server.addGift("hd1", "新手礼包", "金币x100", 5, false, false);
        Map<String, Object> login = (Map<String, Object>) server.config.get("login_config");
        login.put("official_url", SITE);
        Map<String, Object> event = (Map<String, Object>) login.get("eventInfo");
        event.put("status", true);
        event.put("address", EVENT);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        H5MainActivity game = loggedIn("tscreen1", "secret11");
        waitFor("float ball", () -> FloatView.getInstance().isShowing());

        // a gift row of the gift centre opens its content
        DialogManager.getDefault().showGiftBagDialog();
        ListView gifts = (ListView) dialog(game, "xxGiftBagDialog").findViewById(id("xinxin_lv_gift_bag"));
        waitFor("gift list", () -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1);
        gifts.performItemClick(null, 0, 0);
        assertEquals("新手礼包", text(dialog(game, "xxGiftContentDialog"), "xinxin_tv_gift_name_detail"));

        // the skins without a menu open the user centre from the ball; its site and activity entries open web pages
        XXUserExtraData role = new XXUserExtraData();
        role.setDataType(3);
        role.setServerID("1");
        role.setRoleID("r1");
        role.setRoleName("勇者");
        XxAPI.getInstance().submitExtendData(game, role);
        idleFor(200);
        XxBaseInfo.gXinxinLogo = "rural";
        FloatView.getInstance().getContentView().findViewById(id("img_floatwindows")).performClick();
        View centre = dialog(game, "userCenterDialog");
        assertEquals("tscreen1", text(centre, "xinxin_user_name"));
        shadowOf(game).clearNextStartedActivities();
        tap(centre, "ty_img_gw");
        assertEquals(SITE, page(shadowOf(game).getNextStartedActivity(), XxCommonWebActivity.class));
        tap(centre, "xinxin_huodong");
        assertEquals(EVENT, page(shadowOf(game).getNextStartedActivity(), XxDialogWebActivity.class));
        XxBaseInfo.gXinxinLogo = "xinxin";

        // Alipay's web pay page
        XXPayParams params = new XXPayParams();
        params.setPrice(6);
        params.setProductName("60钻石");
        params.setServerName("一区");
        params.setRoleName("勇者");
        XxAPI.getInstance().pay(game, params);
        View pay = dialog(game, "xxPayDialog");
        Thread.sleep(1600); // the dialog refuses taps less than 1.5 s apart
        tap(pay, "xinxin_ll_zfbpay");
        waitFor("web pay page", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent web = shadowOf(game).getNextStartedActivityForResult().intent;
        assertTrue(page(web, XxWebReActivity.class).contains("/pay/w_ym?oi="));
    }

    @Test
    public void redpacketRegistrationLoginAndItsWebPage() throws Exception {
        server.config.put("mixed_sdk_url", "https://mixed.sdk-main.example/index.html");
        createAccount("tscreen2", "secret22");
        XxBaseInfo.gXinxinLogo = "redpacket";
        H5MainActivity game = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        idleFor(1600);
        View register = dialog(game, "registerdialog");
        tap(register, "xinxin_phone_login");
        View phone = dialog(game, "XxRegisterAccountDialog_slg");
        tap(phone, "xinxin_iv_close_dia");
        tap(register, "xinxin_account_login");
        View login = dialog(game, "logindialog");
        type(login, "xinxin_account_login_account", "tscreen2");
        type(login, "xinxin_account_login_password", "secret22");
        tap(login, "xinxin_btn_login_account");
        waitFor("float ball", () -> FloatView.getInstance().isShowing());
        shadowOf(game).clearNextStartedActivities();
        FloatView.getInstance().getContentView().findViewById(id("img_floatwindows")).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://mixed.sdk-main.example/index.html", page(next, XxWebActivity_redpacket.class));
    }

    @Test
    public void ysdkAntiAddictionPage() throws Exception {
        startGame();
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 3;
        ret.url = SITE;
        new YSDKCallback().onLoginLimitNotify(ret);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(SITE, shadowOf((WebView) pop.getContentView().findViewById(id("xx_pop_window_webview"))).getLastLoadedUrl());
        pop.getContentView().findViewById(id("xx_pop_window_close")).performClick();
    }

    /** Creates the activity the intent names and returns the address its WebView loaded. */
    private String page(Intent intent, Class<? extends Activity> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        return shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int id(String name) {
        return XxUtils.addRInfo("id", name);
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(id(id))).getText().toString();
    }
}
