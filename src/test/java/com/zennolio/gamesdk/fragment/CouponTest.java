/*
 * Runs the coupon flow against the test server through helpers inherited from FloatSupport. It
 * seeds two coupons for one account, logs in, and opens the coupon dialog from the float menu to
 * check its two tabs and the claim-again button. It then starts a 10-unit payment, picks coupons
 * from the dialog the pay screen opens, and checks the reduced price. Finally it checks that the
 * order request the server logged carries the chosen coupon's code.
 */
package com.zennolio.gamesdk.fragment;

import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.melrozo.mobile.h5.H5MainActivity;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.floatView.FloatSupport;
import com.zennolio.gamesdk.floatView.FloatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Coupons from the float menu (list, claim again) and a chosen coupon reaching the order in pay. */
public class CouponTest extends FloatSupport {

    @Test
    public void couponsListClaimAgainAndOneChosenInPayReachesTheOrder() throws Exception {
        createAccount("couponplayer", "secret1");
        // The fifth argument is 30 here and -1 for the next coupon; the assertions below expect
        // this coupon in the usable list and the other in the expired list.
        server.addCoupon("couponplayer", "满10减2", 2f, 10f, 30);
        server.addCoupon("couponplayer", "满50减5", 5f, 50f, -1);
        H5MainActivity game = startGame();
        loginByAccount(game, "couponplayer", "secret1");
        waitFor("float ball", () -> FloatView.getInstance().isShowing());

        // the menu's coupons: the usable one, and the expired one that can be claimed once more
        openMenu().findViewById(id("xinxin_rbtn_float_coupon")).performClick();
        DialogFragment coupons = dialog(game, "xxCouponDialog");
        // Both tabs are child fragments of the coupon dialog and each holds a list with the same
        // id, rlv_notice, so each tab is first picked by its fragment tag.
        final ListView usable = (ListView) coupons.getChildFragmentManager().findFragmentByTag("xxGiftBagFragment").getView().findViewById(id("rlv_notice"));
        final ListView expired = (ListView) coupons.getChildFragmentManager().findFragmentByTag("xxNumberCaseFrgment").getView().findViewById(id("rlv_notice"));
        // Both lists fill in after the dialog shows, so the counts are polled rather than read at
        // once.
        waitFor("coupon lists", () -> usable.getAdapter().getCount() == 1 && expired.getAdapter().getCount() == 1);
        assertEquals("满10减2", text(row(usable, 0), "tv_coupon_name"));
        // A usable coupon shows no use button in the menu; only the expired row offers one.
        assertEquals(View.GONE, row(usable, 0).findViewById(id("tv_coupon_use")).getVisibility());
        View again = row(expired, 0).findViewById(id("tv_coupon_use"));
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        // Claiming adds a second row to the usable list; the expired row stays, but its button is
        // hidden so it cannot be claimed twice.
        waitFor("claimed", () -> usable.getAdapter().getCount() == 2);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        waitFor("claimed once only", () -> row(expired, 0).findViewById(id("tv_coupon_use")).getVisibility() == View.GONE);
        // Dismissed so that the lookup by the same tag at pay time finds the dialog that the pay
        // screen opens, not this one.
        coupons.dismiss();

        // pay 10 yuan: the 50-yuan coupon is refused, the 10-yuan one takes 2 off and goes with the order
        XXPayParams params = new XXPayParams();
        params.setPrice(10);
        params.setProductName("60钻石");
        params.setProductDesc("60钻石");
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        XxAPI.getInstance().pay(game, params);
        DialogFragment pay = dialog(game, "xxPayDialog");
        pay.getView().findViewById(id("ll_coupon")).performClick();
        DialogFragment choose = dialog(game, "xxCouponDialog");
        final ListView forPay = (ListView) choose.getChildFragmentManager().findFragmentByTag("xxGiftBagFragment").getView().findViewById(id("rlv_notice"));
        waitFor("usable coupons", () -> forPay.getAdapter().getCount() == 2);
        // The order of the two usable rows is not fixed, so the 2-off coupon is found by name.
        // small is 0 if the first row is that coupon and 1 otherwise, so 1 - small is the 50-yuan
        // row.
        int small = "满10减2".equals(text(row(forPay, 0), "tv_coupon_name")) ? 0 : 1;
        row(forPay, 1 - small).findViewById(id("tv_coupon_use")).performClick();
        // The price of 10 is below the 50 threshold, so the coupon is refused and the toast names
        // the minimum.
        assertEquals("该代金券满50.0元可用", ShadowToast.getTextOfLatestToast());
        // Read before the tap so it can later be matched against the order request.
        String code = couponCode(forPay, small);
        row(forPay, small).findViewById(id("tv_coupon_use")).performClick();
        idleFor(100);
        // 10 minus the 2 taken off gives 8.0 on the pay dialog.
        assertEquals("8.0", text(pay.getView(), "xinxin_tv_price"));
        Thread.sleep(1600); // the pay dialog refuses a second tap within 1.5 s
        pay.getView().findViewById(id("xinxin_ll_wxpay")).performClick();
        // The request goes out in the background, so the server log is polled until the last pay
        // request carries cpc= with this code.
        waitFor("order with the coupon", () -> lastPayRequest() != null && lastPayRequest().contains("cpc=" + code));
    }

    /**
     * Casts the adapter item to the coupon bean that the list holds and returns its code.
     */
    private String couponCode(ListView list, int position) {
        return ((com.zennolio.gamesdk.net.model.CouponBean.DataBean.ListBean.ActiveBean) list.getAdapter().getItem(position)).getCoupon_code();
    }

    /**
     * Holds the log's own lock while iterating it, and keeps overwriting last so the newest
     * matching pay request wins; returns null if none was logged.
     */
    private String lastPayRequest() {
        String last = null;
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.startsWith("/mpsw/pm.php qr_htm")) {
                    last = line;
                }
            }
        }
        return last;
    }
}
