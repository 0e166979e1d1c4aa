/*
 * Holds a login-type response in a BaseData subclass. It has a platform string, an InfoBean with a
 * single int show value, and a list of ListsBean entries that each pair a title and description
 * text with a permission string. All three classes only store and return values.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;
import java.util.List;

public class LoginType extends BaseData implements Serializable {

    private InfoBean info;
    private String platform;
    private List<ListsBean> lists;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object; it is null until setLists runs.
     */
    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class InfoBean implements Serializable{

        private int show;

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }
    }

    public static class ListsBean implements Serializable{

        private String dec;
        private String permission;
        private String title;

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }

        public String getPermission() {
            return permission;
        }

        public void setPermission(String permission) {
            this.permission = permission;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
