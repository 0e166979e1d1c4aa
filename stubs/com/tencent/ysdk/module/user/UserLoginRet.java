// Stand-in for Tencent YSDK (not on Maven Central): a login record, filled by YSDKApi.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    String payToken = "";
    String accessToken = "";
    String refreshToken = "";

    public UserLoginRet() {
    }

    public String getPayToken() {
        return payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /** Copies every field of another record into this one. */
    public void copyFrom(UserLoginRet other) {
        flag = other.flag;
        msg = other.msg;
        platform = other.platform;
        open_id = other.open_id;
        pf = other.pf;
        pf_key = other.pf_key;
        payToken = other.payToken;
        accessToken = other.accessToken;
        refreshToken = other.refreshToken;
    }

    /** A record with the tokens given; only the stand-in's YSDKApi builds one. */
    public static UserLoginRet create(int platform, String openId, String pf, String pfKey,
                                      String payToken, String accessToken, String refreshToken) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform;
        ret.open_id = openId;
        ret.pf = pf;
        ret.pf_key = pfKey;
        ret.payToken = payToken;
        ret.accessToken = accessToken;
        ret.refreshToken = refreshToken;
        return ret;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + ", pf=" + pf + "}";
    }
}
