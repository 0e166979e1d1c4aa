package com.melrozo.mobile.h5;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.stubserver.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in SDK server on this machine and points the app's HTTP client at it: every
 * request keeps its path and form, and goes to 127.0.0.1 instead of the domain the code names.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected SdkStubServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkStubServer.start(0);
        final int port = server.getPort();
        OkHttpManger.getInstance();
        Field field = OkHttpManger.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        field.set(null, client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and the requests it waits on) until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Opens the game activity as the splash does, and waits for init to show the login dialog. */
    protected H5MainActivity startGame() throws Exception {
        final H5MainActivity game = Robolectric.buildActivity(H5MainActivity.class).setup().get();
        idleFor(1600);
        waitFor("login dialog", () -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
        return game;
    }

    /** Registers an account on the server, as another device would have done. */
    protected void createAccount(String uname, String pwd) throws Exception {
        RequestBody form = new FormBody.Builder().add("do", "reg").add("uname", uname).add("pwd", pwd).build();
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getPort() + "/mpsw/index.php").post(form).build()).execute();
        response.close();
    }

    /** The game page the H5 host loaded last, or null. */
    protected String gamePage(H5MainActivity game) {
        ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                return shadowOf((WebView) root.getChildAt(i)).getLastLoadedUrl();
            }
        }
        return null;
    }

    /** Types the account and password into the login dialog, taps login and waits for the game page. */
    protected void loginByAccount(final H5MainActivity game, final String uname, String pwd) throws Exception {
        View dialog = game.getFragmentManager().findFragmentByTag("logindialog").getView();
        View toAccountLogin = dialog.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        if (toAccountLogin != null) {
            // a new device opens on quick registration; its link leads to account login
            toAccountLogin.performClick();
        }
        ((EditText) dialog.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"))).setText(uname);
        ((EditText) dialog.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"))).setText(pwd);
        dialog.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account")).performClick();
        waitFor("game page for " + uname, () -> gamePage(game) != null && gamePage(game).contains("user_name=" + uname));
        // a player plays a while: the SDK's guard against repeated login and pay calls (real time) has passed
        IsFastClickUtils.lastClickTime = 0L;
    }

    /** A build started afresh on a new device: its one login dialog not made yet, no accounts saved. */
    protected static void freshBuildOnNewDevice() throws Exception {
        Field field = LoginControl.class.getDeclaredField("mLoginControl");
        field.setAccessible(true);
        field.set(null, null);
        field = LoginInfoUtils.class.getDeclaredField("mFileFile");
        field.setAccessible(true);
        ((java.io.File) field.get(null)).delete();
    }

    /** Lets posted work and timers of the given length run. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Whether one request the server received holds all these parts. */
    protected boolean logged(String... parts) {
        synchronized (server.log) {
            next:
            for (String line : server.log) {
                for (String part : parts) if (!line.contains(part)) continue next;
                return true;
            }
        }
        return false;
    }
}
