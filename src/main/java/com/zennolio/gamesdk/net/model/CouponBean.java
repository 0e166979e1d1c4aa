/*
 * Coupon list reply: data.list splits coupons into an active list and an inactive list.
 * InactiveBean extends ActiveBean, so an inactive coupon answers the same title, amount,
 * minimum-order, expiry and code getters, with an id and a one_more flag added on top.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 代金券列表：active 可用，inactive 已用或过期
 */
public class CouponBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /**
         * Neither list is initialised here, so each stays null unless the reply fills it; check
         * both before iterating.
         */
        public static class ListBean {
            private List<ActiveBean> active;
            private List<InactiveBean> inactive;

            public List<ActiveBean> getActive() {
                return active;
            }

            public List<InactiveBean> getInactive() {
                return inactive;
            }

            public static class ActiveBean {
                private String title;
                private String description;
                /**
                 * Both amounts are floats rather than integer cents, so they carry float rounding.
                 */
                private float coupon_money;
                private float min_order_money;
                /**
                 * expire_date and expire_date_text are separate strings; nothing here derives one
                 * from the other.
                 */
                private String expire_date;
                private String expire_date_text;
                /**
                 * Active coupons expose only coupon_code; coupon_id exists only on InactiveBean.
                 */
                private String coupon_code;

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }

                public float getCoupon_money() {
                    return coupon_money;
                }

                public float getMin_order_money() {
                    return min_order_money;
                }

                public String getExpire_date() {
                    return expire_date;
                }

                public String getExpire_date_text() {
                    return expire_date_text;
                }

                public String getCoupon_code() {
                    return coupon_code;
                }

            }

            /** A used or expired coupon: an active one's fields, its id and whether it can be had again. */
            public static class InactiveBean extends ActiveBean {
                private String coupon_id;
                private int one_more;

                public String getCoupon_id() {
                    return coupon_id;
                }

                public int getOne_more() {
                    return one_more;
                }

            }

        }

    }

}
