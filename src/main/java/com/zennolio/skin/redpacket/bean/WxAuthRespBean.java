/*
 * Models the reply to the WeChat binding request that WebJs.initBaseResp posts. The class is
 * handed to CallBackAdapter so that the response is built as this type before onNext runs. Common
 * fields come from BaseData, the account payload sits in the nested DataBean, and lists is left
 * untyped.
 */
package com.zennolio.skin.redpacket.bean;

import com.zennolio.gamesdk.net.model.BaseData;

import java.util.List;

public class WxAuthRespBean extends BaseData
{
    private DataBean data;
    /**
     * Declared as List<?>, so its element type is not fixed and callers must cast any item they
     * take out.
     */
    private List<?> lists;

    public DataBean getData()
    {
        return data;
    }

    public List<?> getLists()
    {
        return lists;
    }

    public void setData(DataBean data)
    {
        this.data = data;
    }

    public void setLists(List<?> lists)
    {
        this.lists = lists;
    }

    /**
     * Static nested class, so instances need no enclosing WxAuthRespBean.
     */
    public static class DataBean
    {
        /**
         * An int flag like UserData.bind_wx, where 1 means bound and 0 means not bound.
         */
        private int bind_wx;
        private String bind_wx_nickname;
        private String headimgurl;
        private String mobile;
        private String new_mobile;
        private String nickname;
        private String p;
        private String token;
        private String user_id;
        private String user_name;

        public int getBind_wx() {
            return bind_wx;
        }

        public String getBind_wx_nickname() {
            return bind_wx_nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNew_mobile() {
            return new_mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getP() {
            return p;
        }

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setBind_wx(int bind_wx) {
            this.bind_wx = bind_wx;
        }

        public void setBind_wx_nickname(String bind_wx_nickname) {
            this.bind_wx_nickname = bind_wx_nickname;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNew_mobile(String new_mobile) {
            this.new_mobile = new_mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
