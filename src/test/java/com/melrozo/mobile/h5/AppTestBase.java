package com.melrozo.mobile.h5;

import android.os.Looper;

import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.stubserver.SdkStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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

    /** Lets posted work and timers of the given length run. */
    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
