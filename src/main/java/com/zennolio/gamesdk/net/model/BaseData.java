/*
 * Shared result fields that the reply models extend; setRet is the only setter, so ret is the one
 * field code can change after the object exists.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 接口返回的公共部分：ret 为 1 表示成功，error 为 -7 表示登录已失效
 */
public class BaseData {
    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }

}
