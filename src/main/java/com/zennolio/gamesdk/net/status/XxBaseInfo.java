/*
 * Process-wide static state shared across the SDK: fixed version constants plus mutable app
 * identity, channel and session fields that other code reads directly, such as SystemService's log
 * uploads.
 */
package com.zennolio.gamesdk.net.status;

import com.zennolio.gamesdk.net.model.LoginReturn;

public class XxBaseInfo {
    public static final String gVersion = "3.7.9";//版本名称
    public static final int gVersionCode = 379;//版本号

    public static String gXinxinLogo = "xinxin";//区分不同的apk

    public static String gAppId = "";//appid
    public static String gAppKey = "";//appKey
    public static String gChannelId = null;
    public static boolean isYsdk = false; //是否需要调用应用宝的sdk
    /**
     * Volatile, so a session set on one thread is seen by readers on other threads.
     */
    public static volatile LoginReturn gSessionObj = null; //用户信息
    public static String gOAId = "";
    public static String gDes = "";

    public static int gAgreementChecked = 1; // 是否 勾选协议 0 否 ，1 是

    public static  String MIXED_SDK_URL = "";

    public static boolean    SDK_ENTER_BY_URL = false; // 是否通过url 进入sdk

}
