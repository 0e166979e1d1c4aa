/*
 * Pair of a channel id and a message set once through the constructor and never changed; unlike
 * the reply models it does not extend BaseData.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 交给游戏的扩展消息（XxSDKCallBack.onExtension）
 */
public class ExtensionBean {
    private String channelId;
    private String msg;

    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMsg() {
        return msg;
    }
}
