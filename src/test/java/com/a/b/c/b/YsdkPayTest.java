/*
 * Signs in with the chooser's xx_imgbtn_wx button, then pays twice through XxAPI on the YSDK
 * channel. With YSDKApi.answerPaid left false, the SDK requests query_new.php, reports 11 to the
 * game and never requests callback.php. Once answerPaid is true, the second order reaches
 * callback.php and reports 10. heard holds one entry per game callback, so its size counts the
 * login result and the pay results.
 */
package com.a.b.c.b;

import com.melrozo.mobile.h5.AppTestBase;
import com.melrozo.mobile.h5.H5MainActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(application = YsdkBuild.class)
public class YsdkPayTest extends AppTestBase {

    @Test
    public void balanceQueryThenRechargeUnpaidGives11AndPaidIsDeliveredWith10() throws Exception {
        server.config.put("platform", "0");   // the operator lets this channel sign in with its own SDK
        final H5MainActivity game = startGame();
        final List<String> heard = new ArrayList<>();
        YsdkBuild.listenToGame(heard);
        game.getFragmentManager().findFragmentByTag("logindialog").getView()
                .findViewById(XxUtils.addRInfo("id", "xx_imgbtn_wx")).performClick();
        // Entry 0 is the login result; the pay results follow at 1 and 2.
        waitFor("login", () -> heard.size() == 1);

        IsFastClickUtils.lastClickTime = 0L;   // a game pays later than the 1 s after login that pay refuses
        XxAPI.getInstance().pay(game, order());
        waitFor("pay result", () -> heard.size() == 2);
        assertEquals("onPayResult 11", heard.get(1));
        String requests = server.log.toString();
        assertTrue(requests, requests.contains("/api/ysdk/query_new.php"));
        assertFalse(requests, requests.contains("/api/ysdk/callback.php"));

        // Setting the static answerPaid flag on YSDKApi changes how the next order ends: this time
        // with callback.php and code 10.
        YSDKApi.answerPaid = true;
        IsFastClickUtils.lastClickTime = 0L;
        XxAPI.getInstance().pay(game, order());
        waitFor("pay result", () -> heard.size() == 3);
        assertEquals("onPayResult 10", heard.get(2));
        assertTrue(server.log.toString().contains("/api/ysdk/callback.php"));
    }

    /**
     * Each field of an order is filled, so the two pay calls differ only in answerPaid.
     */
    private static XXPayParams order() {
        XXPayParams params = new XXPayParams();
        params.setPrice(6);
        params.setProductId("p6");
        params.setProductName("60钻石");
        params.setProductDesc("60钻石");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        params.setServerId("s1");
        params.setServerName("一区");
        params.setExtension("ext");
        return params;
    }
}
