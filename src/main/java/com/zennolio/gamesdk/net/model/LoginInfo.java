/*
 * Stores a small set of saved sign-in values with plain getters and setters and a fixed
 * serialVersionUID; u and p start as empty strings, so their getters return "" rather than null
 * until set.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 保存的登录信息: u 用户名, p 密码, s 是否记住
 */
public class LoginInfo implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private boolean s;

    private int is_yyb;

    private String u = "";
    private String p = "";


    public int getIs_yyb() {
        return is_yyb;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public boolean isS() {
        return s;
    }

    public void setIs_yyb(int is_yyb) {
        this.is_yyb = is_yyb;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }

    @Override
    public String toString() {
        return "LoginInfo [u=" + u + ", p=" + p + "]";
    }
}
