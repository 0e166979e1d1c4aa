/*
 * Mutable holder that gathers what one pay request needs: login tokens and platform keys, the
 * zone, the query and pay endpoints, the coin icon and ratio, a fixed-pay flag and the game's
 * order as an XXPayParams. Each setter stores its argument directly and each getter returns it
 * unchanged, except fixedPay, which is kept as a nullable Boolean and read back as a plain
 * boolean.
 */
package com.a.b.c.b.bean;

import com.zennolio.game.sdk.XXPayParams;

/**
 * YSDK pay data: the login tokens, the zone, the balance/deliver URLs and the order.
 */
public class YsdkPayBean {

    private String accesstoken;
    private String paytoken;
    private String pf;
    private String pfkey;
    private String openID;
    private String openKey;
    private String accountType;
    private String zoneid;
    private String queryUrl;
    private String payUrl;
    private String coinIconName;
    /**
     * A primitive int, so it reads 0 until setRatio is called; an unset ratio cannot be told apart
     * from an explicit 0.
     */
    private int ratio;
    /**
     * Boxed so it can stay null when never set; isFixedPay turns that null into false.
     */
    private Boolean fixedPay;
    /**
     * Held by reference as passed to setXxPayParams, so later changes to that XXPayParams object
     * are seen through this getter.
     */
    private XXPayParams xxPayParams;

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getPaytoken() {
        return paytoken;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getCoinIconName() {
        return coinIconName;
    }

    public void setCoinIconName(String coinIconName) {
        this.coinIconName = coinIconName;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * Boolean.TRUE.equals avoids unboxing a null field, which would throw NullPointerException;
     * null and FALSE both give false, and only TRUE gives true.
     */
    public boolean isFixedPay() {
        return Boolean.TRUE.equals(fixedPay);
    }

    public void setFixedPay(Boolean fixedPay) {
        this.fixedPay = fixedPay;
    }

    public XXPayParams getXxPayParams() {
        return xxPayParams;
    }

    public void setXxPayParams(XXPayParams xxPayParams) {
        this.xxPayParams = xxPayParams;
    }
}
