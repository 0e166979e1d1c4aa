/*
 * Static helpers that never throw: one loads a properties file from the app's assets into a string
 * map, the other checks for a connected network. On failure they log and return an empty map or
 * false.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XXSDKTools {

    /**
     * Reads a properties file from the assets folder. A missing or unreadable file gives an
     * empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesFile) {
        Map<String, String> configs = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetsPropertiesFile);
            Properties prop = new Properties();
            // Reading through a UTF-8 reader lets values hold non-ASCII text, which loading
            // straight from the stream would read as ISO-8859-1.
            prop.load(new InputStreamReader(in, "UTF-8"));
            // stringPropertyNames returns only keys whose key and value are both strings, so the
            // map holds plain strings.
            for (String key : prop.stringPropertyNames()) {
                configs.put(key, prop.getProperty(key));
            }
        } catch (Exception e) {
            Log.e("xinxin", "read assets " + assetsPropertiesFile + " fail: " + e.getMessage());
        } finally {
            // Closed on every path, including a failed load; a close error is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return configs;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, e.g. in airplane mode, which
            // gives false.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
