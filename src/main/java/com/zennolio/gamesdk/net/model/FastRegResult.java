/*
 * Quick-registration reply holding the assigned user name and password as plain strings.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 快速注册分配的账号和密码
 */
public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

}
