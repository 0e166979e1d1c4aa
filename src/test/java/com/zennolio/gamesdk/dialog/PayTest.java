/*
 * Robolectric tests of payment from the game's side. A plain Activity initialises the SDK with its
 * own callback, logs in through the login dialog and calls pay. The pay dialog then offers
 * coupons, a WeChat QR code, Alipay web pay and closing. The order helper does this set-up and
 * leaves the activity in the game field, which the dialog lookups and tapClose then read. Codes
 * from onPayResult collect in results, so each test asserts the exact sequence of codes it
 * received, while logged checks the requests the SDK sent.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrozo.mobile.h5.AppTestBase;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game that calls XxAPI with its own callback, paying through the SDK's pay dialog. */
public class PayTest extends AppTestBase {
    /**
     * Every code passed to onPayResult, in arrival order; comparing its toString to a one-element
     * list proves exactly one result came.
     */
    private final List<Integer> results = new ArrayList<>();
    private Activity game;

    /** The game starts the SDK, logs a player in through the login dialog and places an order. */
    private Fragment order(float price) throws Exception {
        createAccount("payer01", "secret1");
        // A bare Activity rather than the H5 game activity, so only what the game does through
        // XxAPI drives the SDK.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array so the anonymous callback can store the user that the wait below
        // reads.
        final XxUser[] user = new XxUser[1];
        // Login is asked for from onInitResult, so it only starts once the SDK reports its init
        // result.
        XxAPI.getInstance().initSDK(game, null, new XxSDKCallBack() {
            public void onInitResult(int code) { XxAPI.getInstance().login(game); }
            public void onLoginResult(XxUser u) { user[0] = u; }
            public void onLogoutResult(int code) { }
            public void onPayResult(int code) { results.add(code); }
            public void onExitResult(boolean isExit) { }
            public void onExtension(ExtensionBean data) { }
        });
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
        View login = game.getFragmentManager().findFragmentByTag("logindialog").getView();
        View toAccount = login.findViewById(id("xinxin_account_login"));
        // The dialog may open on another mode; the switch to account login is tapped only when
        // present.
        if (toAccount != null) {
            toAccount.performClick();
        }
        ((EditText) login.findViewById(id("xinxin_account_login_account"))).setText("payer01");
        ((EditText) login.findViewById(id("xinxin_account_login_password"))).setText("secret1");
        login.findViewById(id("xinxin_btn_login_account")).performClick();
        waitFor("login", () -> user[0] != null);

        XXPayParams params = new XXPayParams();
        params.setPrice(price);
        params.setProductId("p6");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝礼包");
        params.setServerId("s1");
        params.setServerName("一区");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setExtension("ext1");
        Thread.sleep(1000); // a game pays a while after login (the SDK refuses calls 1 s apart)
        XxAPI.getInstance().pay(game, params);
        // A zero or negative price returns before waiting, because the refused-order test expects
        // no pay dialog to open.
        if (price <= 0) {
            return null;
        }
        waitFor("pay dialog", () -> payDialog() != null && payDialog().getView() != null);
        return payDialog();
    }

    /**
     * Treats a dialog that is being removed the same as an absent one, so waits and asserts count
     * a closing dialog as gone.
     */
    private Fragment payDialog() {
        Fragment f = game.getFragmentManager().findFragmentByTag("xxPayDialog");
        return f == null || f.isRemoving() ? null : f;
    }

    private static int id(String name) {
        return XxUtils.addRInfo("id", name);
    }

    private static String text(Fragment f, String name) {
        return ((TextView) f.getView().findViewById(id(name))).getText().toString();
    }

    /**
     * Walks from the coupon dialog to its child fragment and its list, returning null at any
     * missing step so the caller's wait keeps polling until the list exists.
     */
    private ListView coupons() {
        Fragment dialog = game.getFragmentManager().findFragmentByTag("xxCouponDialog");
        Fragment unused = dialog == null ? null : dialog.getChildFragmentManager().findFragmentByTag("xxGiftBagFragment");
        return unused == null || unused.getView() == null ? null : (ListView) unused.getView().findViewById(id("rlv_notice"));
    }

    /**
     * The order id comes from the XXPayParams the pay dialog holds as its payParams argument, so
     * it is the id that dialog's order carries.
     */
    private String orderId() {
        return ((XXPayParams) payDialog().getArguments().getSerializable("payParams")).getOrderID();
    }

    /**
     * Closing first opens PayTipsDialog; choice names which of its buttons to tap, and the short
     * idle lets that tap's work run.
     */
    private void tapClose(Fragment pay, String choice) throws Exception {
        Thread.sleep(1600); // the dialog refuses taps less than 1.5 s apart
        pay.getView().findViewById(id("xinxin_iv_close_dia")).performClick();
        waitFor("close tips", () -> game.getFragmentManager().findFragmentByTag("PayTipsDialog") != null);
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("PayTipsDialog")).getView()
                .findViewById(id(choice)).performClick();
        idleFor(100);
    }

    @Test
    public void wechatQrCodeIsPaidWhenTheServerSaysSo() throws Exception {
        Fragment pay = order(6f);
        // The order request must log its action and carry the product name and price among its
        // parameters.
        assertTrue(logged("get_oi") && logged("prdtN=60元宝") && logged("oiM=6.0"));
        assertEquals("【一区】", text(pay, "xinxin_tv_service_name"));
        assertEquals("6.0元", text(pay, "xinxin_tv_price"));

        // The coupon is added only after the dialog opened; it appears when the coupon list is
        // opened, and using it takes the shown price from 6.0 to 5.0.
        server.addCoupon("payer01", "满5减1", 1f, 5f, 30);
        pay.getView().findViewById(id("ll_coupon")).performClick();
        waitFor("coupons", () -> coupons() != null && coupons().getAdapter() != null && coupons().getAdapter().getCount() == 1);
        String couponCode = ((CouponBean.DataBean.ListBean.ActiveBean) coupons().getAdapter().getItem(0)).getCoupon_code();
        // The row view is built through the adapter rather than taken from the list's children,
        // and its use button is tapped.
        coupons().getAdapter().getView(0, null, coupons()).findViewById(id("tv_coupon_use")).performClick();
        idleFor(100);
        assertEquals("5.0", text(pay, "xinxin_tv_price"));
        Thread.sleep(1600); // the dialog refuses taps less than 1.5 s apart
        pay.getView().findViewById(id("xinxin_ll_wxpay")).performClick(); // no WeChat app: QR code
        waitFor("QR code", () -> pay.getView().findViewById(id("ll_qr_pay")).getVisibility() == View.VISIBLE);
        assertTrue(logged("cpc=" + couponCode)); // the coupon goes with the QR order
        // Idling 5 s lets the order check run, shown by the Payquery request in the log; no result
        // may arrive while the order is unpaid.
        idleFor(5000);
        waitFor("first order check", () -> logged("Payquery"));
        assertTrue(results.isEmpty()); // unpaid while the poll runs
        // Once the server marks this order paid, the next check must report code 10 exactly once
        // and close the dialog.
        server.markPaid(orderId());
        idleFor(5000);
        waitFor("paid", () -> results.contains(10));
        assertEquals("[10]", results.toString());
        assertNull(payDialog());
    }

    @Test
    public void alipayWebPageUnpaidFailsAndClosingLogsTheReason() throws Exception {
        // Installing an Alipay package makes the app look present; this test expects the pay then
        // to go through the web page in XxWebReActivity.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        Fragment pay = order(6f);
        Thread.sleep(1600);
        pay.getView().findViewById(id("xinxin_ll_zfbpay")).performClick();
        waitFor("web pay page", () -> shadowOf(game).peekNextStartedActivityForResult() != null
                && shadowOf(game).peekNextStartedActivityForResult().intent.getComponent() != null);
        Intent page = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(XxWebReActivity.class.getName(), page.getComponent().getClassName());
        // The pay URL must carry this dialog's order id.
        assertTrue(page.getStringExtra("pay_url").contains("/pay/w_ym?oi=" + orderId()));

        // Returning RESULT_OK with no data brings the player back without a payment; the SDK is
        // expected to report 11 and show the fail tips.
        shadowOf(game).receiveResult(page, Activity.RESULT_OK, null); // back from the pay page, not paid
        waitFor("not paid", () -> results.contains(11));
        waitFor("fail tips", () -> game.getFragmentManager().findFragmentByTag("PayFailTipsDialog") != null);
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("PayFailTipsDialog")).getView()
                .findViewById(id("tv_ok")).performClick();
        // Confirming the fail tips is what logs close type 6.
        waitFor("close log 6", () -> logged("close_type_id=6"));
        assertEquals("[11]", results.toString());
    }

    @Test
    public void closingThePayDialogCancelsAndTellsTheServerWhy() throws Exception {
        // With platform 3 the dialog hides WeChat and shows Alipay, as the next two asserts check.
        server.config.put("platform", "3"); // this game's orders take Alipay only
        Fragment pay = order(6f);
        assertEquals(View.GONE, pay.getView().findViewById(id("xinxin_ll_wxpay")).getVisibility());
        assertEquals(View.VISIBLE, pay.getView().findViewById(id("xinxin_ll_zfbpay")).getVisibility());
        // Choosing return keeps the dialog open and logs close type 4 with no result. The
        // no-recharge choice then ends with code 33, close type 3, the role name in the log, and
        // no dialog.
        tapClose(pay, "tv_return"); // back to the dialog
        waitFor("close log 4", () -> logged("close_type_id=4"));
        assertTrue(results.isEmpty());
        tapClose(pay, "tv_no_recharge");
        waitFor("cancelled", () -> results.contains(33));
        waitFor("close log 3", () -> logged("close_type_id=3"));
        assertTrue(logged("role_name=hero"));
        assertNull(payDialog());
    }

    @Test
    public void anOrderTheServerRefusesFails() throws Exception {
        // A zero price is refused: the callback gets 39, a toast carries the server's reason, and
        // no pay dialog opens.
        order(0f);
        waitFor("order failed", () -> results.contains(39));
        assertEquals("下单失败，请重试:金额错误", ShadowToast.getTextOfLatestToast());
        assertNull(payDialog());
    }
}
