/*
 * Gift claim reply. On failure the three booleans in DataBean mark unmet requirements (more
 * payment, a bound phone, a bound ID card); they are independent, so more than one can be true at
 * once.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 领取礼包：code 为礼包码；失败时 data 说明缺少的条件
 */
public class GiftCodeJBean extends BaseData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean needPayMore;
        private boolean needBindPhone;
        private boolean needBindIdCard;

        public boolean isNeedPayMore() {
            return needPayMore;
        }

        public boolean isNeedBindPhone() {
            return needBindPhone;
        }

        public boolean isNeedBindIdCard() {
            return needBindIdCard;
        }

    }

}
