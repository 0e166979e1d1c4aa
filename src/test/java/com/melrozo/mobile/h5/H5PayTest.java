package com.melrozo.mobile.h5;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.dialog.HbPayDialog;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 game page pays through its bridge (xinAnd.pay) in a build that uses the SDK's own Alipay
 * app pay (CHANNEL_SDK_USE_XINXIN) on a phone with Alipay; the Alipay stand-ins never pay, so the
 * order check on the server decides, and the host hears the result.
 */
public class H5PayTest extends AppTestBase {
    private H5MainActivity game;

    private Fragment payFromPage(int huabei) throws Exception {
        LogUtil.ISDEBUG = true; // H5MainActivity's pay results are only logged
        server.config.put("alihb_switch", huabei);
        server.config.put("hb_pay_do", "ym_hb_aop");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        pm.installPackage(alipay);
        pm.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putBoolean("CHANNEL_SDK_USE_XINXIN", true);
        createAccount("h5payer", "secret1");
        game = startGame();
        loginByAccount(game, "h5payer", "secret1");
        Thread.sleep(1000); // a game pays a while after login

        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) root.getChildAt(0);
        WebJs bridge = (WebJs) shadowOf(page).getJavascriptInterface("xinAnd");
        // an order without its role name fails; the next order is still taken
        bridge.pay("{\"productId\":\"g0\",\"productName\":\"礼包\",\"price\":6,\"serverId\":\"s2\",\"roleId\":\"r9\"}");
        idleFor(100);
        IsFastClickUtils.lastClickTime = 0L; // the SDK takes one order a second (real time)
        bridge.pay("{\"productId\":\"g1\",\"productName\":\"月卡\",\"productDesc\":\"30天月卡\",\"price\":30,"
                + "\"serverId\":\"s2\",\"serverName\":\"二区\",\"roleId\":\"r9\",\"roleName\":\"mage\",\"extension\":\"e9\"}");
        waitFor("pay dialog", () -> payDialog() != null && payDialog().getView() != null);
        assertTrue(logged("get_oi") && logged("prdtN=月卡") && logged("oiM=30.0") && logged("rli=r9"));
        return payDialog();
    }

    private Fragment payDialog() {
        Fragment f = game.getFragmentManager().findFragmentByTag("xxPayDialog");
        return f == null || f.isRemoving() ? null : f;
    }

    private boolean hostHeard(String result) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            if (item.msg.endsWith(":" + result)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void huabeiByTheAlipayAppUnpaidTellsTheHostPayFailed() throws Exception {
        Fragment pay = payFromPage(1);
        assertTrue(pay instanceof HbPayDialog);
        ((RadioButton) pay.getView().findViewById(XxUtils.addRInfo("id", "rb_hb"))).setChecked(true);
        pay.getView().findViewById(XxUtils.addRInfo("id", "xinxin_btn_pay")).performClick();
        waitFor("pay fail", () -> {
            idleFor(100); // the dialog checks the order 0.3 s after the Alipay app answers
            return hostHeard("pay fail");
        });
        assertTrue(logged("ali_switch") && logged("Payquery"));
        assertEquals(null, payDialog());
        assertTrue(game.getFragmentManager().findFragmentByTag("PayFailTipsDialog") != null);
    }

    @Test
    public void alipayAppOrderPaidOnTheServerTellsTheHostPaid() throws Exception {
        Fragment pay = payFromPage(0);
        assertTrue(pay instanceof PayDialog);
        Thread.sleep(1600); // the dialog refuses taps less than 1.5 s apart
        pay.getView().findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay")).performClick();
        waitFor("Alipay order string", () -> logged("alipay_aop"));
        server.markPaid(((XXPayParams) pay.getArguments().getSerializable("payParams")).getOrderID());
        waitFor("pay success", () -> {
            idleFor(100); // the Alipay stand-in says not paid: the dialog asks the server 0.3 s later
            return hostHeard("pay success");
        });
        assertTrue(logged("alipay_aop") && logged("Payquery"));
        assertEquals(null, payDialog());
        assertTrue(!hostHeard("pay fail"));
    }
}
