/*
 * One gift package entry. It is Serializable, so it can go into a Bundle or Intent as a whole
 * object. had is an int while num and e_date are strings, so a count or date must be parsed before
 * any arithmetic.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 礼包
 */
public class GiftDatas implements Serializable {
    private int had;
    private String hd;
    private String name;
    private String content;
    private String e_date;
    private String num;
    private String img;
    private String usage;
    private String code;

    public int getHad() {
        return had;
    }

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getE_date() {
        return e_date;
    }

    public String getNum() {
        return num;
    }

    public String getImg() {
        return img;
    }

    public String getUsage() {
        return usage;
    }

    public String getCode() {
        return code;
    }

}
