/*
 * Anti-addiction prompt payload: info carries a message string and an array of button strings.
 * Unlike the reply models it has setters and is Serializable together with its inner class, so it
 * can be built in code and put into a Bundle.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 防沉迷提示
 */
public class HeartArrivedBean implements Serializable {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {
        private String[] sm_buttons;
        private String sm_message;

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

    }

}
