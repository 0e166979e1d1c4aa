/*
 * Builds the trust manager and TLS socket factory for HTTPS clients from the platform's default
 * trust store. getSSLSocketFactory calls getTrustManager, and each caches its result in a static
 * field under the class lock.
 */
package com.zennolio.gamesdk.net.http;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * OkHttpClient 使用的 https 设置：系统默认的证书校验
 */
public class SSLSocketClient {
    private static X509TrustManager trustManager;
    private static SSLSocketFactory sslSocketFactory;

    public static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's installed CA certificates.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    // If several X509 managers are found, the last one is kept. If none is found,
                    // null is returned and the search runs again on the next call.
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                    }
                }
            } catch (Exception e) {
                // Failures are rethrown as unchecked, so callers need no try block. The field
                // stays null, so a later call tries again.
                throw new RuntimeException(e);
            }
        }
        return trustManager;
    }

    public static synchronized SSLSocketFactory getSSLSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is sent. A null SecureRandom uses
                // the default source.
                sslContext.init(null, new TrustManager[]{getTrustManager()}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sslSocketFactory;
    }
}
