/*
 * Holds the per-user values a web page reads through the JavaScript bridge. WebJs.getUserData
 * loads a saved copy through SPUtils, overwrites the account, phone, real-name and WeChat fields
 * from the current session, and returns the object as JSON. Only the getters are exposed to the
 * page, so the page can read these values but not change them.
 */
package com.zennolio.skin.redpacket.bean;

import android.webkit.JavascriptInterface;

import java.io.Serializable;

/**
 * Marked Serializable; WebJs reads a stored copy of it back through SPUtils.getObj.
 */
public class UserData implements Serializable {
    private String wx_app_id;//微信 appId
    private String user_id;//渠道用户唯一 ID
    private String session_id;//渠道 token
    private String user_name;//渠道用户名
    private String phone;//已在渠道绑定手机号，无绑定则为空
    private String real_name;//实名认证的真实姓名，无实名认证则为空
    private String card_id;//实名认证的身份证号，无实名认证则为空
    /**
     * WebJs.getUserData does not assign the server and role fields. They keep whatever the stored
     * copy held, or null for a fresh object.
     */
    private String server_id;//渠道服务器 ID
    private String server_name;//渠道服务器名称
    private String role_id;//渠道角色 ID
    private String role_name;//渠道角色名称
    private String role_level;//渠道角色等级
    private int bind_wx;//是否绑定微信 1 是 0 否


    /**
     * The annotation makes this getter callable from page JavaScript once the object is registered
     * on a WebView. The setters carry no annotation and stay Java-only.
     */
    @JavascriptInterface
    public int getBind_wx() {
        return bind_wx;
    }

    /**
     * Called from WebJs.getUserData with the session's bind_wechat value, or with 0 when there is
     * no session.
     */
    public void setBind_wx(int bind_wx) {
        this.bind_wx = bind_wx;
    }

    @JavascriptInterface
    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    @JavascriptInterface
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @JavascriptInterface
    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    @JavascriptInterface
    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    @JavascriptInterface
    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    @JavascriptInterface
    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    @JavascriptInterface
    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    @JavascriptInterface
    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    @JavascriptInterface
    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    @JavascriptInterface
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @JavascriptInterface
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @JavascriptInterface
    public String getWx_app_id() {
        return wx_app_id;
    }

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }
}
