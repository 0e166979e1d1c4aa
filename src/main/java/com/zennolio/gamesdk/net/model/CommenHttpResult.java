/*
 * Shared reply for code sending and payment queries: a session id string and an integer bps beside
 * BaseData's fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 通用结果（验证码发送、支付查询）
 */
public class CommenHttpResult extends BaseData {
    private String sessionid;
    private int bps;

    public String getSessionid() {
        return sessionid;
    }

    public int getBps() {
        return bps;
    }

}
