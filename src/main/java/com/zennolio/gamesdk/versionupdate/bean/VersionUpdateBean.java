/*
 * Holds the reply to the update check: BaseData's common fields plus a Data block. The Data block
 * carries the update flag and type, the text to show, the package address, the download type and
 * the login/registration check settings. Callers get values only through the getters.
 */
package com.zennolio.gamesdk.versionupdate.bean;

import com.zennolio.gamesdk.net.model.BaseData;

/**
 * 版本更新（do=forcedUpdate）；passportCheckBean 决定登录/注册是否要验证
 */
public class VersionUpdateBean extends BaseData {
    /**
     * Stays null if the reply carried no data block, so readers must check before calling
     * getData().
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Unset ints read as 0 and unset objects as null. type is the only field with a setter, so it
     * is the one value code can change after the reply is read.
     */
    public static class Data {
        private int update;
        private int type;
        private String text;
        private String url;
        private int down_type;
        private PassportCheckBean passportCheckBean;

        public int getUpdate() {
            return update;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public int getDown_type() {
            return down_type;
        }

        public PassportCheckBean getPassportCheckBean() {
            return passportCheckBean;
        }

        public static class PassportCheckBean {
            private int login;
            private int register;
            private String string;

            public int getLogin() {
                return login;
            }

            public int getRegister() {
                return register;
            }

            public String getString() {
                return string;
            }

        }

    }

}
