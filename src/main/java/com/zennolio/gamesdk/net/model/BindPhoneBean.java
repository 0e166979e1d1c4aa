/*
 * Bind-phone reply carrying the bound mobile number beside BaseData's fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 绑定手机结果
 */
public class BindPhoneBean extends BaseData {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

}
