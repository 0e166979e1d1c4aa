/*
 * Sends form-encoded HTTP requests through one shared OkHttp client, either blocking or queued
 * with a callback. getInstance lazily creates the single manager. Its constructor builds the
 * client with 10-second timeouts, a connection pool, the SSL socket factory and trust manager from
 * SSLSocketClient, and redirect following. It also prepares a default header set that includes an
 * escaped user agent. Each request method uses POST only when type equals PostMethod and GET
 * otherwise, copies the shared headers, and attaches params as a form body only for POST.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Build;
import android.webkit.WebSettings;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.http.SSLSocketClient;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    /**
     * volatile so the unsynchronized read in getInstance never sees a half-constructed manager
     * from another thread.
     */
    private static volatile OkHttpManger instance;
    private String url = "";
    private String encode = "utf-8";
    /**
     * Static and reassigned by each constructor run, so every request method sends through
     * whichever client was built last.
     */
    private static OkHttpClient okHttpClient;
    private String method = "POST";
    private int readTimeout = 10000;
    private int connectTimeout = 10000;
    private int writeTimeout = 10000;
    /**
     * Kept as a builder; each request calls build() on it to get its own header snapshot.
     */
    private Headers.Builder headers;
    private RequestBody requestBody;
    /**
     * Codes for the type argument; any value other than PostMethod, including GetMethod, results
     * in a GET.
     */
    public static int PostMethod = 1;
    public static int GetMethod = 2;

    public OkHttpManger() {
        // Field initializers run before the constructor body, so each timeout here is 10000 ms.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        // Holds at most 10 idle connections, each kept alive for 10 seconds.
        builder.connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS));
        new SSLSocketClient();
        // two-argument form: the one-argument form throws on JDK 9+ (no trust manager to extract)
        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager());
        builder.followRedirects(true);
        okHttpClient = builder.build();
        headers = new Headers.Builder().add("Accept-Charset", encode).add("Accept-Encoding", encode).add("Accept", encode).add("Content-Type", "application/x-www-form-urlencoded").add("Cache-Control", "no-cache").add("Pragma", "no-cache").add("User-Agent", getUserAgent());
    }

    /**
     * The first check avoids the lock once the instance exists; the second, inside the lock, stops
     * two racing threads from both constructing it.
     */
    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }

        }
        return instance;
    }

    private String getUserAgent() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String userAgent;

            // WebSettings.getDefaultUserAgent exists only from API 17, so older devices use the
            // JVM http.agent property.
            if (Build.VERSION.SDK_INT < 17) {
                userAgent = System.getProperty("http.agent") + ";" + " JXTW";
            } else {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(XXSDKContext.getContext()) + ";" + " JXTW";
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent") + ";" + " JXTW";
                }
            }
            // Escape characters outside printable ASCII, which are not allowed in header values
            int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 31 && c < 127) {
                    stringBuffer.append(c);
                } else {
                    stringBuffer.append(String.format("\\u%04x", (int) c));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return stringBuffer.toString();
    }

    /**
     * Blocks the calling thread until the response arrives; the caller owns the returned Response
     * and must close it, and network errors surface as IOException.
     */
    public Response execute(String url, int type, String params) throws IOException {
        String method;
        if (PostMethod == type) {
            method = "POST";
        } else {
            method = "GET";
        }

        Request.Builder builder = new Request.Builder().url(url);
        builder.headers(headers.build());
        // The body is built before the method is checked, so params is converted even for a GET.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params);
        // GET 不能带请求体
        builder.method(method, "POST".equals(method) ? body : null);
        Request request = builder.build();
        return okHttpClient.newCall(request).execute();
    }

    /**
     * Queues the call on OkHttp's dispatcher and returns null at once; the outcome arrives only
     * through callback, for example an XinxinCallBack.
     */
    public String postAsynBackString(String url, int type, String params, Callback callback) {
        String method;
        if (PostMethod == type) {
            method = "POST";
        } else {
            method = "GET";
        }
        Request.Builder builder = new Request.Builder().url(url);
        builder.headers(headers.build());
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params);
        if (body != null) {
            // For GET the method is never set, which leaves the builder's default GET with no
            // body.
            if ("POST".equals(method)) {
                builder.method(method, body);
            }
        }
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(callback);
        return null;
    }

    /**
     * ResponseBody.string() reads the whole body and closes it, so the caller has nothing left to
     * release.
     */
    public String syncExecute(String url, int type, String params) throws IOException {
        return execute(url, type, params).body().string();

    }
}
