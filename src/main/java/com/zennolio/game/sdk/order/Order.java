/*
 * Response model of the order request: the base response fields plus a data block holding the
 * order id, a notify URL, the texts to show, the discount and an optional pop-up with a message
 * and buttons. All fields are private with getters only, so they are null or 0 until filled from
 * outside.
 */
package com.zennolio.game.sdk.order;

import com.zennolio.gamesdk.net.model.BaseData;
import java.io.Serializable;

/**
 * 下单结果（op=get_oi）
 */
public class Order extends BaseData {
    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    /**
     * Not Serializable itself, unlike the nested ShowObjBean and the DisCount it holds.
     */
    public static class OrderResult {
        private String oi;
        private String ntfUrl;
        private ShowObjBean showObj;
        private DisCount discount;
        /**
         * An int flag that reads 0 until filled; it sits alongside sm_message and sm_buttons.
         */
        private int is_sm_pop;
        /**
         * Null when the response gives no buttons; a reader has to check before using its length.
         */
        private String[] sm_buttons;
        private String sm_message;

        public String getOi() {
            return oi;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public ShowObjBean getShowObj() {
            return showObj;
        }

        public DisCount getDiscount() {
            return discount;
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        /**
         * Serializable, so the display texts can be passed on without the rest of the result.
         */
        public static class ShowObjBean implements Serializable {
            private String title_block;
            private String body_block;
            private String desc_block;

            public String getTitle_block() {
                return title_block;
            }

            public String getBody_block() {
                return body_block;
            }

            public String getDesc_block() {
                return desc_block;
            }

        }

    }

}
