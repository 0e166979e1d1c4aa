/*
 * Holds two payment switches as strings in a BaseData subclass.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 支付的一些控制接口
 */
public class PayType extends BaseData {

    /**
     * hb_pay_do : 0  // 先买送属列  0关闭  1代表开启
     * pay_do : 0      // 先玩送红包   0关闭   1代表开启
     */

    private String hb_pay_do;
    /**
     * Both switches are Strings, so an unset one is null rather than 0, and a check for the on
     * state must compare text such as "1".
     */
    private String pay_do;

    public String getHb_pay_do() {
        return hb_pay_do;
    }

    public String getPay_do() {
        return pay_do;
    }

    public void setHb_pay_do(String hb_pay_do) {
        this.hb_pay_do = hb_pay_do;
    }

    public void setPay_do(String pay_do) {
        this.pay_do = pay_do;
    }
}
