/*
 * Real-name verification reply: BaseData's result fields plus a DataBean holding an integer adult
 * flag and a mobile number.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 实名认证结果
 */
public class AuthenticationBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int adult;
        private String mobile;

        public int getAdult() {
            return adult;
        }

        public String getMobile() {
            return mobile;
        }

    }

}
