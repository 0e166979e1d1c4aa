/*
 * Robolectric test of the float ball shown after login and of what each entry of its menu opens.
 * It covers the user centre, customer service, the gift centre and flip-to-hide, then customer
 * service again with the server stopped. Service details, the unread count and the gifts are set
 * on the server before the game starts, because the ball and its dialogs read them from there. The
 * single test walks every entry in turn on one logged-in game. Each step opens the menu afresh,
 * finds its dialog by tag and dismisses it before the next, and accelerometer events from flip
 * hide and show the ball.
 */
package com.zennolio.gamesdk.floatView;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;

import com.melrozo.mobile.h5.H5MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The float ball after login, its menu and what each entry opens, against the stand-in server. */
public class FloatMenuTest extends FloatSupport {

    @Test
    public void floatBallMenuOpensUserCentreServiceGiftsAndFlipToHide() throws Exception {
        // The service channels the server returns; the test expects the phone entry shown and both
        // QQ entries hidden.
        Map<String, Object> kf = new LinkedHashMap<String, Object>();
        kf.put("kft", "400-800-1234");
        kf.put("kfq_url", "");
        kf.put("pyq_url", "0");
        kf.put("contactURL", "https://face.sdk-main.example/chat");
        server.config.put("kf", kf);
        // An unread count of 1 is what the red dot on the ball is expected to show once the poll
        // runs.
        server.config.put("kf_unread", 1);
        // Two gifts with 5 left each; the second is refused until a phone is bound, as the refusal
        // below checks.
        server.addGift("hd1", "新手礼包", "金币x100", 5, false, false);
        server.addGift("hd2", "绑定礼包", "钻石x10", 5, true, false);
        createAccount("floatplayer", "secret1");
        final H5MainActivity game = startGame();
        loginByAccount(game, "floatplayer", "secret1");
        waitFor("float ball", () -> FloatView.getInstance().isShowing());
        View unreadDot = FloatView.getInstance().getContentView().findViewById(id("xinxin_red_dot_float"));
        idleFor(2000);   // the unread poll starts 2 s after login
        waitFor("unread dot", () -> unreadDot.getVisibility() == View.VISIBLE);

        // user centre: the account page of the player who logged in
        View menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(id("xinxin_rbtn_float_hide")).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(id("xinxin_rbtn_float_coupon")).getVisibility());
        menu.findViewById(id("xinxin_rbtn_float_account")).performClick();
        DialogFragment account = dialog(game, "xxUserCenterDialog");
        assertEquals("floatplayer", text(account.getView(), "xinxin_tv_account"));
        account.dismiss();

        // customer service: only the channels the server names; the phone dials, online chat opens and clears the unread dot
        openMenu().findViewById(id("xinxin_rbtn_float_service")).performClick();
        final DialogFragment service = dialog(game, "xxContactCustomerServicesDialog");
        // The contact-customer placeholder turning GONE marks the reply as handled; only then are
        // the entries' visibilities final.
        waitFor("kf reply", () -> service.getView().findViewById(id("xinxin_ll_contact_customer")).getVisibility() == View.GONE);
        assertEquals(View.GONE, service.getView().findViewById(id("xinxin_tv_add_qq")).getVisibility());
        assertEquals(View.GONE, service.getView().findViewById(id("xinxin_tv_add_qq_group")).getVisibility());
        View phone = service.getView().findViewById(id("xinxin_tv_call_phone"));
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.performClick();
        // The dial intent is read from the application's started activities, and its data is tel:
        // followed by the kft number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        service.getView().findViewById(id("xinxin_tvcontact_online")).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://face.sdk-main.example/chat", chat.getStringExtra("url"));
        idleFor(100);
        // Opening online chat clears the unread dot.
        assertEquals(View.GONE, unreadDot.getVisibility());
        service.dismiss();

        // gift centre: the server's gifts, a claim shows the code, which then is among my codes;
        // a gift that needs a bound phone is refused with the server's message and leads to binding
        openMenu().findViewById(id("xinxin_rbtn_float_gif")).performClick();
        DialogFragment gifts = dialog(game, "xxGiftBagDialog");
        final ListView giftList = (ListView) gifts.getView().findViewById(id("xinxin_lv_gift_bag"));
        // The adapter fills from the server's reply, so its count is polled rather than read once.
        waitFor("gift list", () -> giftList.getAdapter().getCount() == 2);
        View gift = row(giftList, 0);
        assertEquals("新手礼包", text(gift, "xinxin_tv_gift_name"));
        assertEquals("剩余量:5", text(gift, "xinxin_tv_gift_surplus"));
        gift.findViewById(id("xinxin_btn_getgift")).performClick();
        DialogFragment got = dialog(game, "xxGetGiftCodeDialog");
        String code = text(got.getView(), "xinxin_tv_giftcode");
        // The claimed code must be 10 characters; it is kept so the my-codes list can be compared
        // with it later.
        assertEquals(10, code.length());
        // A claim reloads the list: the surplus goes from 5 to 4 and the button reads claimed.
        waitFor("list refreshed", () -> "剩余量:4".equals(text(row(giftList, 0), "xinxin_tv_gift_surplus")));
        assertEquals("已领取", text(row(giftList, 0), "xinxin_btn_getgift"));
        got.dismiss();
        row(giftList, 1).findViewById(id("xinxin_btn_getgift")).performClick();
        DialogFragment refused = dialog(game, "showTipDialog");
        assertEquals("领取该礼包需先绑定手机", text(refused.getView(), "xinxin_tv_dialog_content"));
        // The refusal's right-hand button leads to the phone binding dialog, which is closed to
        // get back to the gift list.
        refused.getView().findViewById(id("xinxin_tv_dialog_right")).performClick();
        dialog(game, "XxBindingPhoneDialog").dismiss();
        gifts.getView().findViewById(id("xinxin_rb_select_case_number")).performClick();
        Fragment mine = gifts.getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment");
        final ListView myCodes = (ListView) mine.getView().findViewById(id("xinxin_lv_number_case"));
        waitFor("my codes", () -> myCodes.getAdapter().getCount() == 1);
        assertEquals(code, text(row(myCodes, 0), "xinxin_tv_gift_code"));
        gifts.dismiss();

        // flip to hide: the ball hides, and a flip of the phone (face down, then up) shows it again
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow SensorManager so the hide feature has a sensor
        // to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        openMenu().findViewById(id("xinxin_rbtn_float_hide")).performClick();
        DialogFragment hide = dialog(game, "XxTurnHideDialog");
        hide.getView().findViewById(id("xinxin_tv_dialog_hide")).performClick();
        View ball = FloatView.getInstance().getContentView();
        assertEquals(View.GONE, ball.getVisibility());
        // A face-down reading (z -9.9) followed by a face-up one is one flip. Each flip toggles
        // the ball: shown after the first flip, hidden again after the second.
        flip(sensors, -9.9f);
        flip(sensors, 9.9f);
        assertEquals(View.VISIBLE, ball.getVisibility());
        flip(sensors, -9.9f);
        flip(sensors, 9.9f);
        assertEquals(View.GONE, ball.getVisibility());

        // the server out of reach: the service request fails, and its entries do nothing when tapped
        flip(sensors, -9.9f);
        flip(sensors, 9.9f);
        server.stop();
        openMenu().findViewById(id("xinxin_rbtn_float_service")).performClick();
        final DialogFragment offline = dialog(game, "xxContactCustomerServicesDialog");
        // The wait ends once the loading text is replaced, that is, once the failed request has
        // been handled.
        waitFor("kf failure", () -> !"正在获取客服信息…".equals(text(offline.getView(), "xinxin_tv_contact_customer")));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        offline.getView().findViewById(id("xinxin_tvcontact_online")).performClick();
        offline.getView().findViewById(id("xinxin_tv_add_wx_gzh")).performClick();
        idleFor(100);
        // With no service reply, tapping online chat or the WeChat entry starts no activity and
        // shows no tip.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(game.getFragmentManager().findFragmentByTag("showTipDialog"));
    }

    /**
     * Sends one accelerometer event with x and y at 0 and z at the given value to the listeners
     * registered on the shadow SensorManager.
     */
    private static void flip(SensorManager sensors, float z) {
        SensorEvent event = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 0f, z}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }
}
