/*
 * Process-wide mutable flags for the pay dialog and its callback, plus the paths of the shared
 * account file.
 */
package com.zennolio.gamesdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * 全局状态和路径
 */
public class Constants {

    /**
     * 支付框是否正在显示
     */
    public static boolean XXPAYDIALOGSHOWING = false;

    /**
     * 是否已收到支付结果回调
     */
    public static boolean ISPAYCALLBACK = false;

    /**
     * 有存储权限时账号记录保存在外部存储中，供同一SDK的游戏共用
     */
    public static String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "XxAccount";
    /**
     * Built once at class initialisation from the external storage root, giving
     * <root>/XxAccount/logininfo.ini.
     */
    public static String ACCOUNT_FILE_PATH = ACCOUNT_DIR_PATH + File.separator + "logininfo.ini";
}
