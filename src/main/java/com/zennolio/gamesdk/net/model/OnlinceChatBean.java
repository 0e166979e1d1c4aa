/*
 * Unread-message reply; the flag sits one level down, so check getData() for null before reading
 * it.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 客服未读消息：onkf_unread 为 1 表示有未读
 */
public class OnlinceChatBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int onkf_unread;

        public int getOnkf_unread() {
            return onkf_unread;
        }

    }

}
