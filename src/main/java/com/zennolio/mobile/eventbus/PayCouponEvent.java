package com.zennolio.mobile.eventbus;

/**
 * Posted when a coupon was chosen for the current order.
 */
public class PayCouponEvent {

    private final float price;
    private final String code;

    public PayCouponEvent(float price, String code) {
        this.price = price;
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }
}
