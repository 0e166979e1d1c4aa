/*
 * Serializable discount details of an order: a flag, a label and the price after discount. Getters
 * only, so the values come from outside this class.
 */
package com.zennolio.game.sdk.order;

import java.io.Serializable;

/**
 * 订单折扣
 */
public class DisCount implements Serializable {
    /**
     * An int flag that reads 0 until filled.
     */
    private int has_discount;
    private String discount_label;
    /**
     * The discounted amount is kept as a string, so no arithmetic or rounding happens here.
     */
    private String after_discount_money;

    public int getHas_discount() {
        return has_discount;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }

    @Override
    public String toString() {
        return "DisCount [has_discount=" + has_discount + ", discount_label=" + discount_label + ", after_discount_money=" + after_discount_money + "]";
    }

}
