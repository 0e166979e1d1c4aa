/*
 * Response of the advert parameters request: the base response fields plus a data block with the
 * channel media id and site id, exposed through getters only, with no setters.
 */
package com.zennolio.advert;

import com.zennolio.gamesdk.net.model.BaseData;

/**
 * 广告参数（getAdParams）
 */
public class XXAdvertParam extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String channel_mediaid;
        private String channel_siteid;

        public String getChannel_mediaid() {
            return channel_mediaid;
        }

        public String getChannel_siteid() {
            return channel_siteid;
        }

    }

}
