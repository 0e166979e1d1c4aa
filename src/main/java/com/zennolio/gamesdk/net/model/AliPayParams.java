/*
 * Alipay order reply; the order string sits in data beside BaseData's fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 支付宝下单：data 为支付宝的订单串
 */
public class AliPayParams extends BaseData {
    private String data;

    public String getData() {
        return data;
    }

}
