/*
 * Reads the app's label and values from its manifest meta-data through PackageManager, each method
 * making its own lookup of the current package with no state shared between calls. The typed
 * readers differ only in what they return when the context is null, the key or the meta-data
 * bundle is missing, or the lookup throws.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class XXHttpUtils {

	/**
	 * Takes the label resource id from the package's ApplicationInfo and resolves it through the
	 * context's resources; any exception is printed and null is returned.
	 */
	public static synchronized String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean getBooleanFromMateData(Context context, String key) {
		boolean result = false;
		// The context must be non-null, since getPackageManager runs outside the try; a missing
		// key, missing meta-data and a failed lookup all give false.
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (null != metaData) {
				result = metaData.getBoolean(key,false);
			}
		} catch (Exception e) {
			return false;
		}
		return result;
	}

	public static int getIntFromMateData(Context context, String key) {
		// Fallbacks are -1 for a null context or no meta-data bundle, 0 for an absent key and 1000
		// when the lookup throws.
		int result = -1;
		if (context == null)
			return result;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (null != metaData) {
				result = metaData.getInt(key, 0);
			}
		} catch (Exception e) {
			result = 1000;
		}
		return result;
	}

	public static Object getObjectFromMateData(Context context, String key) {
		Object result = null;
		// Returns the stored value whatever its type, or null for a missing key, missing meta-data
		// or a failed lookup, with the exception dropped; the context must be non-null.
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (null != metaData) {
				result = metaData.get(key);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public static String getStringFromMateData(Context context, String key) {
		// Fallbacks are an empty string for a null context, missing meta-data or an absent key,
		// and the string "1000" when the lookup throws.
		String result = "";
		if (context == null)
			return result;
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (null != metaData) {
				result = metaData.getString(key, "");
			}
		} catch (Exception e) {
			result = "1000";
		}
		return result;
	}
}
