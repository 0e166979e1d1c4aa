/*
 * Web or QR payment reply; data is one string beside BaseData's fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 网页/扫码支付：data 为支付地址或二维码内容
 */
public class WebPayUrlBean extends BaseData {
    private String data;

    public String getData() {
        return data;
    }

}
