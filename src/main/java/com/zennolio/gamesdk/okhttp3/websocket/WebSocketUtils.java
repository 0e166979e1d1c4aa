/*
 * Keeps at most one websocket connection behind a lazily created shared instance. startConnect
 * tears down any existing WsManager, then builds a new one with its own OkHttp client (15-second
 * pings, retry on connection failure, reconnect enabled), attaches the listener and starts it.
 * sendData and stopConnect act on whichever manager is current.
 */
package com.zennolio.gamesdk.okhttp3.websocket;

import android.content.Context;

import com.zennolio.gamesdk.okhttp3.websocket.listener.WsStatusListener;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class WebSocketUtils {
    private WsManager wsManager;
    private static WebSocketUtils mInstance;

    public static WebSocketUtils getInstance() {
        if (mInstance == null) {
            mInstance = new WebSocketUtils();
        }
        return mInstance;
    }

    public boolean sendData(String msg) {
        // Returns false without sending when no connection was started, it was stopped, or the
        // manager reports it is not connected.
        if (wsManager != null && wsManager.isWsConnected()) {
            return wsManager.sendMessage(msg);
        }
        return false;
    }

    public void startConnect(Context context, String wsurl, WsStatusListener listener) {
        // Stopping first means a repeated startConnect replaces the old connection instead of
        // leaving it running alongside the new one.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }

        wsManager = new WsManager.Builder(context)
                .client(
                        new OkHttpClient().newBuilder()
                                .pingInterval(15, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build()
                )
                .needReconnect(true)
                .wsUrl(wsurl)
                .build();

        // Attached before startConnect so the listener is already in place once connecting begins.
        wsManager.setWsStatusListener(listener);

        wsManager.startConnect();
    }

    public void stopConnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }
}
