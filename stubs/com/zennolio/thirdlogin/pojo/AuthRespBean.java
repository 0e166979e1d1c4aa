// Stand-in for the third-party login wrapper's reply bean (QQ Connect / WeChat sign-in are not
// rebuilt). For QQ it carries the openid and access token; for WeChat the auth code stands in
// the openId field, which is how the callers read it.
package com.zennolio.thirdlogin.pojo;

public class AuthRespBean {

    private String openId;
    private String accessToken;

    public AuthRespBean(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
