/*
 * Init configuration reply holding a domain list and status, a notice flag with its texts in
 * Gamedict, an agreement link and checkbox default, heartbeat settings and two integer switches.
 * Every field is read-only here. alihb_switch and fcm_phone have no getters; DataUtil looks those
 * keys up in the saved JSON, using the login config when it has the key and this init config
 * otherwise.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 初始化配置（do=update）
 */
public class ConfigBean extends BaseData {
    private List<String> domain_list;
    private int domain_status;
    private int gamenotice;
    private Gamedict gamedict;
    private String mixed_sdk_url;
    private int agreement_checked;
    private String agreement_url;
    private int use_heart;
    private int heart_time;
    private int alihb_switch; // 1: 花呗支付对话框 (DataUtil.ALIHB_SWITCH reads it from the saved JSON)
    private int fcm_phone; // 1: 实名认证时同时绑定手机 (DataUtil.FCM_PHONE_SWITCH)

    public List<String> getDomain_list() {
        return domain_list;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public int getGamenotice() {
        return gamenotice;
    }

    public Gamedict getGamedict() {
        return gamedict;
    }

    public String getMixed_sdk_url() {
        return mixed_sdk_url;
    }

    public int getAgreement_checked() {
        return agreement_checked;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public int getHeart_time() {
        return heart_time;
    }

    /**
     * Text group for the game notice; each of its six strings is exposed through a plain getter
     * and is null unless filled.
     */
    public static class Gamedict {
        private String gametitle;
        private String gametext;
        private String gametextment;
        private String gameage;
        private String gamepriv;
        private String gametextpriv;

        public String getGametitle() {
            return gametitle;
        }

        public String getGametext() {
            return gametext;
        }

        public String getGametextment() {
            return gametextment;
        }

        public String getGameage() {
            return gameage;
        }

        public String getGamepriv() {
            return gamepriv;
        }

        public String getGametextpriv() {
            return gametextpriv;
        }

    }

}
