/*
 * Holds the SDK's server domain names as a lazily created singleton and builds each endpoint URL
 * by joining a subdomain prefix constant, a domain field and a fixed path. The private domain
 * field is chosen by comparing string literals, and since neither literal equals "ui_xinxin" it
 * resolves to "sdk-main.example". DOMAIN copies that value when the instance is built. Every URL
 * method reads DOMAIN (or GAMEDOMAIN) each time it is called, so reassigning those public fields
 * redirects all later URLs.
 */
package com.zennolio.gamesdk.net.service;

import java.util.ArrayList;

public class BaseService {

    /**
     * Format pattern with a single %s slot between a fixed prefix and a fixed suffix, separated by
     * '#'.
     */
    public static final String KEY = "YOUR_KEY_PREFIX#%s#YOUR_KEY_SUFFIX";

    /**
     * Starts empty and getDOMAINS fills it on first use; because it is public, a caller can
     * replace or clear it, which makes getDOMAINS rebuild it.
     */
    public ArrayList<String> DOMAINS = new ArrayList();

    public static final String COMMON_DOMAIN_FACE = "https://face.";
    public static final String COMMON_DOMAIN_FACES = "https://face.";
    public static final String COMMON_DOMAIN_BDLOGS = "https://bdlogs.";
    public static final String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.";
    public static final String COMMON_DOMAIN_POSTER = "https://poster.";
    public static final String COMMON_DOMAIN_IMAGE = "https://image.";

    // build flavour is "ui_xinxin"; only the haizei flavours use the alternate domain
    private String domain = "ui_haizei".equals("ui_xinxin") || "ui_haizei2".equals("ui_xinxin") ? "sdk-alt.example" : "sdk-main.example";

    private BaseService() {
    }

    public static BaseService getInstance() {
        // The holder class is initialised only on its first access here, so the instance is
        // created once and lazily, with the JVM's class-initialisation locking guarding it.
        return BaseUrlInner.singletonStaticInner;
    }

    private static class BaseUrlInner {
        private static BaseService singletonStaticInner;

        private BaseUrlInner() {
        }

        static {
            singletonStaticInner = new BaseService();
        }
    }

    public ArrayList<String> getDOMAINS() {
        // A null or empty list is rebuilt as two entries, primary domain first and backup second,
        // so the returned list is never empty.
        if (DOMAINS == null || DOMAINS.size() == 0) {
            DOMAINS = new ArrayList<String>();
            DOMAINS.add(domain);
            DOMAINS.add("sdk-backup.example");
        }
        return DOMAINS;
    }

    /**
     * Initialised after domain because field initialisers run in declaration order, so it receives
     * "sdk-main.example".
     */
    public String DOMAIN = domain;
    public String GAMEDOMAIN = "sdk-game.example";
    public String BASE_ACCOUNT_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/index.php";
    }

    public String BASE_PAY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/pm.php";
    }

    public String BASE_ACTIVATE_URL() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/tj.php";
    }

    public String SUBMIT_DATA() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/andUserInfo.php";
    }

    public String GAME_URL() {
        // Uses GAMEDOMAIN rather than DOMAIN and ends in '?', so a query string can be appended
        // directly.
        return COMMON_DOMAIN_FACE + GAMEDOMAIN + "/h5InGame/?";
    }

    public String Login_Pay_Type() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/lyZt.php";
    }

    //上报异常信息以及更新日志
    public String SDK_ERRORLOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/sdkErrorLog.php";
    }

    public String YSDK_PAY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/ysdk/callback.php";
    }

    public String YSDK_QUERY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/ysdk/query_new.php";
    }

    public String GDT_SUCCESS_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/success-report";
    }

    public String GDT_PAY_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/pay";
    }

    public String TT_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/report-rule";
    }

    public String TT_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=TouTiao/success-log";
    }

    public String MEDIA_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=Sdk/report-rule";
    }

    public String MEDIA_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=Sdk/success-log";
    }

    public String TT_REPORT_COLLECT() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=touTiao&a=collect";
    }

    public String POINT_ACTIVATION() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/tou_tiao_activation.php";
    }

    public String P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    public String BASE_P_CHANGE() {
        // Returns the same URL as P_CHANGE.
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    public String PAY_CLOSE_LOG(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/payCloseLog.php";
    }

    public String AUTH_CALLBACK_QQ() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=Third&a=qqAppCallback";
    }

    public String TENCENT_WX_AUTHOR() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=Third&a=partnerAuthorizeCallback";
    }

    public String LOG_URL(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/log.php";
    }

    /**
     * Fixed string that matches USER_AGREEMENTURL() only while DOMAIN keeps its default value.
     */
    public static String USER_AGREEMENTURL = "https://image.sdk-main.example/html/user_agreement.html";

    public String  USER_AGREEMENTURL() {
        return COMMON_DOMAIN_IMAGE + DOMAIN + "/html/user_agreement.html";
    }

    public String EVENT_TRACE(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/event_trace";
    }

    public String EVENT_HEART(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/heart";
    }

    public String EVENT_UP_LOG(){
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/up_log";
    }

    public String GET_ACT_EVENT(){
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=Pop&a=getPopEventData";
    }

}
