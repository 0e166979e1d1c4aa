/*
 * Customer-service reply: DataBean carries pyq_url, kfq_url, kft, contactURL and gamePlayer, all
 * strings with getters only, so each is null unless the reply fills it.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 客服信息
 */
public class GetGameCssBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pyq_url;
        private String kfq_url;
        private String kft;
        private String contactURL;
        private String gamePlayer;

        public String getPyq_url() {
            return pyq_url;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getContactURL() {
            return contactURL;
        }

        public String getGamePlayer() {
            return gamePlayer;
        }

    }

}
