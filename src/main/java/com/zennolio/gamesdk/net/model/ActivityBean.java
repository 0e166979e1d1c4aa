/*
 * Response model for the activity popup: BaseData's shared result fields plus a nested DataBean
 * holding an on/off status, an image address and a link.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 活动弹窗
 */
public class ActivityBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Has getters only, so status stays false and both strings stay null unless filled from the
     * reply.
     */
    public static class DataBean {
        private boolean status;
        private String imageUrl;
        private String url;

        public boolean isStatus() {
            return status;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

    }

}
