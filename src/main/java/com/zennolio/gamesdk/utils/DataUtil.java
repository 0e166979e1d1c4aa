/*
 * Reads server switches from two JSON blobs that SPUtils keeps in SharedPreferences. Every getter
 * reloads and reparses the stored string, so it costs a parse on each call. For a given key the
 * login config wins whenever it contains that key, even with a null or zero value; otherwise the
 * init config is used. A missing or unparsable blob acts as an empty object, so the switch falls
 * back to 0, "" or null.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.model.LoginConfigBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器下发的开关
 * <p>
 * 登录配置(loginInitConfig)存于 SP "LOGINDATA"，初始化配置(update)存于 SP "INITDATA"，
 * 每次都读最新保存的内容。
 */
public class DataUtil {

    /**
     * Lazily created singleton that holds no fields; all values come from storage on each call.
     */
    private static DataUtil instance;

    private DataUtil() {
    }

    public static synchronized DataUtil getInstance() {
        if (instance == null) {
            instance = new DataUtil();
        }
        return instance;
    }

    private String getStored(String key) {
        // Uses the SDK context from XXSDKContext, not a context supplied by the caller.
        Context context = XXSDKContext.getContext();
        return (String) SPUtils.get(context, key, "");
    }

    private JSONObject getJson(String key) {
        String json = getStored(key);
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * 登录配置中有该项时取登录配置，否则取初始化配置
     */
    private JSONObject getSource(String key) {
        // Example: login data {"red_tip":0} with init data {"red_tip":1} gives 0, because has()
        // tests only whether the key is present.
        JSONObject loginData = getJson(SPUtils.LOGINDATA);
        return loginData.has(key) ? loginData : getJson(SPUtils.INITNDATA);
    }

    private int getInt(String key) {
        // A numeric string such as "1" is coerced to 1; a missing or non-numeric value gives 0.
        return getSource(key).optInt(key, 0);
    }

    private String getString(String key) {
        JSONObject source = getSource(key);
        // isNull is checked first because optString would return the text "null" for a JSON null.
        return source.isNull(key) ? "" : source.optString(key, "");
    }

    /**
     * 保存的登录配置，没有时为 null
     */
    public LoginConfigBean.DataBean getLoginConfig() {
        String json = getStored(SPUtils.LOGINDATA);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parses the stored login blob straight into the DataBean rather than a full
        // LoginConfigBean.
        return JsonUtils.fromJson(json, LoginConfigBean.DataBean.class);
    }

    /**
     * 是否有正在进行的活动(eventInfo.status)
     */
    public boolean LOGIN_ACTIVITY_SWITCH() {
        LoginConfigBean.DataBean data = getLoginConfig();
        // A missing config, a missing eventInfo or a false status all count as no event.
        return data != null && data.getEventInfo() != null && data.getEventInfo().isStatus();
    }

    /**
     * 实名认证时是否需要绑定手机 1是
     */
    public int FCM_PHONE_SWITCH() {
        return getInt("fcm_phone");
    }

    /**
     * 礼包小红点 red_tip
     */
    public int GIFT_RED_TIP_SWITCH() {
        return getInt("red_tip");
    }

    /**
     * 浮标翻转隐藏 float_window
     */
    public int FLOATVIEW_SWITCH() {
        return getInt("float_window");
    }

    /**
     * 代金券 coupon_open
     */
    public int COUPON_SWITCH() {
        return getInt("coupon_open");
    }

    /**
     * 游戏论坛链接 club_url
     */
    public String GAME_FORUM() {
        return getString("club_url");
    }

    /**
     * 游戏论坛开关 club_state
     */
    public int GAME_FORUM_SWITCH() {
        return getInt("club_state");
    }

    /**
     * 有用户协议链接时显示
     */
    public boolean isShowAgreement() {
        // An empty result, including one that comes from a JSON null, hides the agreement.
        return !TextUtils.isEmpty(getAgreementUrl());
    }

    public String getAgreementUrl() {
        return getString("agreement_url");
    }

    /**
     * 白名单设备 internal_imeis，没有时为 null
     */
    public String[] WHITELIST_IMEIS() {
        // Uses getSource, so the array comes from whichever blob holds the key; a value there that
        // is not an array also gives null.
        JSONArray array = getSource("internal_imeis").optJSONArray("internal_imeis");
        if (array == null) {
            return null;
        }
        String[] imeis = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // A non-string element is converted to its string form.
            imeis[i] = array.optString(i);
        }
        return imeis;
    }

    /**
     * 是否显示注销账号 1是 (登录配置 destroy_window)
     */
    public int DELETE_ACCOUNT() {
        return getInt("destroy_window");
    }

    /**
     * 是否使用花呗支付框 1是
     */
    public int ALIHB_SWITCH() {
        return getInt("alihb_switch");
    }
}
