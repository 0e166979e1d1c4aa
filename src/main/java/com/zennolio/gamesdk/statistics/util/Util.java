/*
 * Static helpers for device identity, manifest meta-data, click throttling, network state and a
 * saved activation flag. The two identity helpers fall back to XXSDKContext's context when passed
 * null. They return the TelephonyManager device id only where the platform still allows it, and
 * the string "null" otherwise. getStringFromMateData mirrors usable meta-data values to a file on
 * external storage and reads that file back when the manifest value is empty or "0".
 */
package com.zennolio.gamesdk.statistics.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {
    /**
     * Shared by every isFastDoubleClick caller, so throttling applies across all callers rather
     * than per view.
     */
    private static long mLastClickTime;

    public static String getDeviceId(Context mContext) {
        Context context = mContext;
        if (mContext == null) {
            context = XXSDKContext.getContext();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The literal string "null", not a null reference, is returned whenever the id can't be
        // read.
        String deviceId = "null";
        try {
            // The id is read only when both the device and the app's target SDK are below 29 and
            // READ_PHONE_STATE is granted; any exception leaves "null".
            if ((Build.VERSION.SDK_INT < 29) && (context.getApplicationInfo().targetSdkVersion < 29)) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Applies the same device-id rules as getDeviceId and joins the result after the Android ID
     * with a hyphen, so a device without the permission yields "<androidId>-null".
     */
    public static String getDeviceParams(Context context) {

        Context mContext = context;
        if (context == null) {
            mContext = XXSDKContext.getContext();
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "null";
        try {
            if ((Build.VERSION.SDK_INT < 29) && (mContext.getApplicationInfo().targetSdkVersion < 29)) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String androidId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId + "-" + deviceId;
    }


    /**
     * Returns 0 when the key or metaData is missing or any error occurs, so a stored zero can't be
     * told apart from a failure.
     */
    public static int getIntFromMateData(Context context, String key) {
        int data = 0;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (null != appInfo.metaData) {
                data = appInfo.metaData.getInt(key);
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns null when neither the meta-data nor the storage file supplies a value.
     */
    public static String getStringFromMateData(Context context, String key) {
        String data = null;

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (null != appInfo.metaData) {
                data = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The file is named after the key itself and sits directly under the external storage
        // root.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + key;

        // Without a usable meta-data value, fall back to the copy stored on external storage
        if (TextUtils.isEmpty(data) || "0".equals(data)) {
            File file = new File(path);
            if (file.exists()) {
                InputStream bin;
                try {
                    bin = new FileInputStream(file);
                    byte[] bytes = new byte[bin.available()];
                    bin.read(bytes);
                    bin.close();
                    // The file contents replace an empty or "0" meta-data value; if the file is
                    // missing, the meta-data result (null, empty or "0") is returned unchanged.
                    data = new String(bytes, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A usable meta-data value is written out on each call, so the file tracks the latest
            // value for later fallback reads; write errors are only printed.
            FileOutputStream out;
            try {
                out = new FileOutputStream(path);
                out.write(data.getBytes());
                out.flush();
                out.close();
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (Exception ie) {
                ie.printStackTrace();
            }
        }

        return data;
    }

    /**
     * For example, with minInterval 500 and a last click at 1000, a call at 1300 returns true and
     * keeps 1000 stored, and a later call at 1600 returns false and records 1600. The very first
     * call returns false because the stored time starts at 0.
     */
    public static boolean isFastDoubleClick(long minInterval) {
        long time = System.currentTimeMillis();
        if (time - mLastClickTime < minInterval) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up also counts, so true can come back before
        // traffic can flow.
        return mNetworkInfo != null
                && mNetworkInfo.isConnectedOrConnecting();
    }

    public static void setActivateFlag(String flag, Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key combines "xinxinflag" with the current app id, so each app id keeps its own
        // flag.
        editor.putString("xinxinflag" + XxBaseInfo.gAppId, flag);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
}
