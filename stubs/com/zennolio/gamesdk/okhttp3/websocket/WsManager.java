/*
 * Stand-in for the relocated rabtman WsManager library (not on Maven Central): a WebSocket over the
 * given OkHttpClient that reports to a WsStatusListener and reconnects after a failure when asked.
 * Only the members WebSocketUtils calls.
 */
package com.zennolio.gamesdk.okhttp3.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.okhttp3.websocket.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WsManager {
    /**
     * Each reconnect in this stub waits a fixed five seconds, whereas the rabtman library
     * lengthens the wait with each failed attempt, up to a cap.
     */
    private static final long RECONNECT_DELAY = 5000;

    private final OkHttpClient client;
    private final String wsUrl;
    private final boolean needReconnect;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WsStatusListener listener;
    private WebSocket webSocket;
    private boolean connected;
    private boolean stopped;

    private WsManager(Builder builder) {
        this.client = builder.client;
        this.wsUrl = builder.wsUrl;
        this.needReconnect = builder.needReconnect;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isWsConnected() {
        return connected;
    }

    public synchronized void startConnect() {
        stopped = false;
        webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, final Response response) {
                setConnected(true);
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onOpen(response);
                    }
                });
            }

            @Override
            public void onMessage(WebSocket ws, final String text) {
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onMessage(text);
                    }
                });
            }

            @Override
            public void onMessage(WebSocket ws, final ByteString bytes) {
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onMessage(bytes);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket ws, final int code, final String reason) {
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onClosing(code, reason);
                    }
                });
            }

            @Override
            public void onClosed(WebSocket ws, final int code, final String reason) {
                setConnected(false);
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onClosed(code, reason);
                    }
                });
            }

            @Override
            public void onFailure(WebSocket ws, final Throwable t, final Response response) {
                setConnected(false);
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onFailure(t, response);
                        reconnect();
                    }
                });
            }
        });
    }

    public synchronized void stopConnect() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
        connected = false;
    }

    public synchronized boolean sendMessage(String msg) {
        return connected && webSocket != null && webSocket.send(msg);
    }

    private synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    private void reconnect() {
        if (!needReconnect || stopped) return;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (stopped) return;
                if (listener != null) listener.onReconnect();
                startConnect();
            }
        }, RECONNECT_DELAY);
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    public static class Builder {
        private OkHttpClient client;
        private String wsUrl;
        private boolean needReconnect;

        /**
         * The context is ignored in this stub; the rabtman library keeps it to check whether the
         * network is available before connecting or reconnecting.
         */
        public Builder(Context context) {
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
