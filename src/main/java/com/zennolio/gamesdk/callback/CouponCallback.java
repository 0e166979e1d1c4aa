package com.zennolio.gamesdk.callback;

/**
 * A coupon was chosen.
 */
public interface CouponCallback {

    void finish(String couponCode, float couponAmount);
}
