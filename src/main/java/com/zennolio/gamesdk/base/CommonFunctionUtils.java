/*
 * Reads channel ids, version info and app details for the SDK. The site and agent ids come first
 * from a properties file inside the APK's META-INF, then from an assets properties file when the
 * key is missing or empty. Each file is loaded into a static cache on first use and kept for the
 * life of the process. A failed read leaves an empty cache, so lookups return the fallback or an
 * empty string instead of throwing.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道号、版本号和应用信息
 * <p>
 * 渠道号(site_id/agent_id)先读分包写入的 /META-INF/xxConfig.ini，没有时读 assets 中的
 * xinxin_developer_config.properties(XINXIN_SITE_ID / XINXIN_AGENT_ID)。
 */
public class CommonFunctionUtils {

    private static final String META_INF_CONFIG = "/META-INF/xxConfig.ini";
    private static final String ASSETS_CONFIG = "xinxin_developer_config.properties";

    /**
     * Null until first use. After that, neither cache is reloaded, even if the load failed.
     */
    private static Properties metaInfConfig;
    private static Properties assetsConfig;

    public static String getSiteId(Context context) {
        // The default "" sends a missing key and an empty value down the same fallback path.
        String siteId = getMetaInfConfig(context).getProperty("site_id", "");
        return TextUtils.isEmpty(siteId) ? getAssetsSiteId(context) : siteId;
    }

    public static String getAgentId(Context context) {
        String agentId = getMetaInfConfig(context).getProperty("agent_id", "");
        return TextUtils.isEmpty(agentId) ? getAssetsAgentId(context) : agentId;
    }

    public static String getAssetsSiteId(Context context) {
        // These values are trimmed, unlike the META-INF values, so spaces around them in the
        // assets file are dropped.
        return getAssetsConfig(context).getProperty("XINXIN_SITE_ID", "").trim();
    }

    public static String getAssetsAgentId(Context context) {
        return getAssetsConfig(context).getProperty("XINXIN_AGENT_ID", "").trim();
    }

    /**
     * 分包工具写入的渠道文件，每行 key=value
     */
    private static synchronized Properties getMetaInfConfig(Context context) {
        // The method is synchronized, so two threads cannot both load the file and assign the
        // cache at the same time.
        if (metaInfConfig == null) {
            Properties properties = new Properties();
            InputStream is = null;
            try {
                is = context.getClass().getResourceAsStream(META_INF_CONFIG);
                // A null stream means the file is absent, not an error. The properties then stay
                // empty.
                if (is != null) {
                    properties.load(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
            // Stored even when empty, so a missing file is not looked up again.
            metaInfConfig = properties;
        }
        return metaInfConfig;
    }

    private static synchronized Properties getAssetsConfig(Context context) {
        if (assetsConfig == null) {
            Properties properties = new Properties();
            InputStream is = null;
            try {
                is = context.getAssets().open(ASSETS_CONFIG);
                // A missing asset throws in open. The catch leaves the properties empty.
                properties.load(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
            assetsConfig = properties;
        }
        return assetsConfig;
    }

    /**
     * Close errors are ignored because reading has already finished or already failed.
     */
    private static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
    }

    public static String getVersion(Context context) {
        try {
            // Flag 0 requests only basic package info. Any failure falls through to the empty
            // string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否安装了某个应用(微信、支付宝)
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed. It also
        // throws when package visibility rules hide the package from this app.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        return Util.isNetworkConnected(context);
    }

    public static String getAppName(Context context) {
        return XXHttpUtils.getAppName(context);
    }
}
