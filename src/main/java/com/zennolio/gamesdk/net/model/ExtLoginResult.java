/*
 * Result of the external login: the SDK's user id and name, the third party's id and name, a
 * token, an extension string, and integer bindPhone and adult flags, on top of BaseData's result
 * fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * extLogin 的结果
 */
public class ExtLoginResult extends BaseData {
    private String userID;
    private String username;
    private String thirdUserID;
    private String thirdUsername;
    private String token;
    private String extension;
    private int bindPhone;
    private int adult;

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getAdult() {
        return adult;
    }

}
