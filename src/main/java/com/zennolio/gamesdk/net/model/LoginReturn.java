/*
 * Carries the result of an ordinary login: session and account identifiers, contact numbers,
 * profile fields, and several int flags that steer follow-up prompts and binding steps. It extends
 * BaseData. Every field is set and read through plain accessors, and sm_s is also public, so it
 * can be assigned directly. No setter validates or copies its input; int flags keep 0 and object
 * fields keep null until set.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 普通登录实体
 */
public class LoginReturn extends BaseData {

    /**
     * Defaults to 0, so a response that never sets it reads as the non-new value, meaning no
     * popup.
     */
    private int isNew; //是否新用户       1 为新用户(需要弹窗)  0非新用户
    private String sessionid; //授权码
    private String uname; //用户名
    private String uid;   //用户id
    private String bindPhone;
    private String mobile;
    private String new_mobile;
    @Deprecated
    private String fcm;
    private String p; // 用户名密码
    private String platuserid;
    private String phone;
    private String nickName;
    private String true_name;
    private String gender;
    private String id_card;
    /**
     * Because this field is public, it can be replaced without going through setSm_s. Both routes
     * write the same reference, and it stays null until one of them runs.
     */
    public Sm_s sm_s;
    private int is_sm_pop;   //1 弹窗  0不弹窗  (针对 sm_s的login 来弹窗的)

    /**
     * Unset, it stays 0, which the note maps to a non-adult user.
     */
    private int adult; // 是否成年  1-成年用户   0-非成年人
    private String headimgurl;
    private int bps;
    private String next_step;   //绑定手机接口的下一步操作  <br/> bind_old: 去绑定老手机  三个步骤  <br/>auth_phone: 验证老手机 二个步骤  <br/>其它正常绑定   四个步骤
    private int bind_wechat;      //1已经绑定过微信

    private String sm_message;
    /**
     * The array is stored and returned by reference, so changes to its elements made by whoever
     * passed it in or read it out show up in this object.
     */
    private String[] sm_buttons;
    /**
     * Defaults to 0; only the value 1 carries a meaning in the note.
     */
    private int is_account_up;      //1 账号可升


    public int getAdult() {
        return adult;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getBind_wechat() {
        return bind_wechat;
    }

    public int getBps() {
        return bps;
    }

    public String getFcm() {
        return fcm;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getId_card() {
        return id_card;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIs_account_up() {
        return is_account_up;
    }

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNew_mobile() {
        return new_mobile;
    }

    public String getNext_step() {
        return next_step;
    }

    public String getNickName() {
        return nickName;
    }

    public String getP() {
        return p;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatuserid() {
        return platuserid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String[] getSm_buttons() {
        return sm_buttons;
    }

    public String getSm_message() {
        return sm_message;
    }

    public Sm_s getSm_s() {
        return sm_s;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setBind_wechat(int bind_wechat) {
        this.bind_wechat = bind_wechat;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    @Deprecated
    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIs_account_up(int is_account_up) {
        this.is_account_up = is_account_up;
    }

    public void setIs_sm_pop(int is_sm_pop) {
        this.is_sm_pop = is_sm_pop;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNew_mobile(String new_mobile) {
        this.new_mobile = new_mobile;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatuserid(String platuserid) {
        this.platuserid = platuserid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setSm_buttons(String[] sm_buttons) {
        this.sm_buttons = sm_buttons;
    }

    public void setSm_message(String sm_message) {
        this.sm_message = sm_message;
    }

    public void setSm_s(Sm_s sm_s) {
        this.sm_s = sm_s;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * Holds two int values and has no other behaviour. It does not override toString, so printing
     * it inside LoginReturn.toString shows the default class-name-and-hash form.
     */
    public static class Sm_s {

        private int login;
        private int ys_0001;

        public int getLogin() {
            return login;
        }

        public int getYs_0001() {
            return ys_0001;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public void setYs_0001(int ys_0001) {
            this.ys_0001 = ys_0001;
        }

    }

    /**
     * Prints only isNew, sessionid, uname, uid, bindPhone, fcm, p, platuserid and sm_s, and leaves
     * the other fields out. String values are wrapped in single quotes, so a null uname prints as
     * uname='null' and "abc" prints as uname='abc'.
     */
    @Override
    public String toString() {
        return "LoginReturn{" +
                "isNew=" + isNew +
                ", sessionid='" + sessionid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", fcm='" + fcm + '\'' +
                ", p='" + p + '\'' +
                ", platuserid='" + platuserid + '\'' +
                ", sm_s=" + sm_s +
                '}';
    }
}
