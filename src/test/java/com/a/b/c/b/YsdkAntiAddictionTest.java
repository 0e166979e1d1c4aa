/*
 * Checks that an anti-addiction notice from YSDK opens a popup whose web view loads the notice's
 * URL, and that the popup's close button hides it again. The test reaches the listener the channel
 * registered with YSDKApi through reflection and calls it directly, as YSDK itself would.
 */
package com.a.b.c.b;

import android.webkit.WebView;
import android.widget.PopupWindow;

import com.melrozo.mobile.h5.AppTestBase;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The YSDK channel's anti-addiction page: YSDK names a page, the channel shows it until the player closes it. */
@Config(application = YsdkBuild.class)
public class YsdkAntiAddictionTest extends AppTestBase {

    @Test
    public void antiAddictionPageOpensAndCloses() throws Exception {
        server.config.put("platform", "0");
        startGame();
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 3;
        ret.url = "https://face.sdk-main.example/fcm.html";
        // The listener is kept in a static field, so field.get(null) reads it without an instance.
        Field field = YSDKApi.class.getDeclaredField("antiAddictListener");
        field.setAccessible(true);
        ((AntiAddictListener) field.get(null)).onLoginLimitNotify(ret); // as YSDK tells it
        // The popup is found as the latest one the application showed, and its parts are then
        // looked up by resource id.
        PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(page.isShowing());
        WebView web = page.getContentView().findViewById(XxUtils.addRInfo("id", "xx_pop_window_webview"));
        // The web view must load the notice's URL unchanged.
        assertEquals(ret.url, shadowOf(web).getLastLoadedUrl());
        page.getContentView().findViewById(XxUtils.addRInfo("id", "xx_pop_window_close")).performClick();
        assertFalse(page.isShowing());
    }
}
