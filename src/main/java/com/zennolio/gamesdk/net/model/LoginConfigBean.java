/*
 * Holds the configuration a login-related response returns: the outer class carries one DataBean,
 * which in turn holds int switch flags, links, coupon settings, a string array and an optional
 * nested EventInfo. Every class here only stores and returns values. Setters keep whatever they
 * receive with no range checks, so a flag outside the documented 0/1 set passes through unchanged.
 * Fields never set keep Java defaults: 0 for ints, false for booleans and null for strings, the
 * array and the nested objects, so callers must handle null before reading links or eventInfo.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 登录接口数据bean
 */
public class LoginConfigBean extends BaseData implements Serializable {

    /**
     * data : {"float_window":0,"destroy_window":0,"red_tip":0,"official_url":"","club_url":"","club_state":0,"switch_official":0}
     */

    private DataBean data;

    /**
     * Returns null until setData stores a value, so a chained call such as getData().getRed_tip()
     * throws a NullPointerException in that case.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The first seven field names match the keys of the sample data object documented on the outer
     * field; ym_hb through eventInfo are extra fields that the sample does not show.
     */
    public static class DataBean implements Serializable {
        /**
         * float_window : 0 浮点是否显示
         * destroy_window : 0 是否快速销毁
         * red_tip : 0 小红点
         * official_url : 官网链接
         * club_url : 会员中心链接
         * club_state : 0 是否开启会员中心
         * switch_official : 0 是否开启切换官网
         */

        private int float_window;
        private int destroy_window;
        private int red_tip;
        private String official_url;
        private String club_url;
        private int club_state;
        private int switch_official;
        /**
         * Starts at 0, which is neither of the two listed values, so code that switches on it
         * needs a case for an unset field.
         */
        private int ym_hb;          //1-先玩送红包,2-先买送列表

        private int coupon_open;        //券接口开关  0关闭  1打开
        private String couponHdUrl; // 活动图片链接
        /**
         * Defaults to false, which the note maps to no activity, so an unset field reads the same
         * as an explicit false.
         */
        private boolean couponHdState;  //是否有活动 true有活动 false无活动

        private String[] internal_imeis; //内置sdk开关

        private EventInfo eventInfo;

        public int getFloat_window() {
            return float_window;
        }

        public void setFloat_window(int float_window) {
            this.float_window = float_window;
        }

        public int getDestroy_window() {
            return destroy_window;
        }

        public void setDestroy_window(int destroy_window) {
            this.destroy_window = destroy_window;
        }

        public int getRed_tip() {
            return red_tip;
        }

        public void setRed_tip(int red_tip) {
            this.red_tip = red_tip;
        }

        public String getOfficial_url() {
            return official_url;
        }

        public void setOfficial_url(String official_url) {
            this.official_url = official_url;
        }

        public String getClub_url() {
            return club_url;
        }

        public void setClub_url(String club_url) {
            this.club_url = club_url;
        }

        public int getClub_state() {
            return club_state;
        }

        public void setClub_state(int club_state) {
            this.club_state = club_state;
        }

        public int getSwitch_official() {
            return switch_official;
        }

        public void setSwitch_official(int switch_official) {
            this.switch_official = switch_official;
        }

        public int getYm_hb(){
            return ym_hb;
        }

        public void setYm_hb(int ym_hb){
            this.ym_hb=ym_hb;
        }

        public int getCoupon_open() {
            return coupon_open;
        }

        public void setCoupon_open(int coupon_open) {
            this.coupon_open = coupon_open;
        }

        public boolean isCouponHdState() {
            return couponHdState;
        }

        public void setCouponHdState(boolean couponHdState) {
            this.couponHdState = couponHdState;
        }

        public String getCouponHdUrl() {
            return couponHdUrl;
        }

        public void setCouponHdUrl(String couponHdUrl) {
            this.couponHdUrl = couponHdUrl;
        }

        /**
         * Returns the stored array itself, not a copy, so writing to its elements changes this
         * bean; the result is null when nothing was set.
         */
        public String[] getInternal_imeis() {
            return internal_imeis;
        }

        public void setInternal_imeis(String[] internal_imeis) {
            this.internal_imeis = internal_imeis;
        }

        public EventInfo getEventInfo() {
            return eventInfo;
        }

        public void setEventInfo(EventInfo eventInfo) {
            this.eventInfo = eventInfo;
        }

        /**
         * status starts false and address and icon start null, so an EventInfo built without
         * setters reports no running activity and has no link or image.
         */
        public static class EventInfo {


            /**
             * address : 订单活动跳转链接
             * status : 活动是否正在进行
             * icon : 活动图片
             */

            private String address;
            private boolean status;
            private String icon;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
