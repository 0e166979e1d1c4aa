// Stand-in for the third-party login wrapper's callback (QQ Connect / WeChat sign-in are not
// rebuilt).
package com.zennolio.thirdlogin;

import com.zennolio.thirdlogin.pojo.AuthRespBean;

public interface OauthAPICallback {

    void onOauthCallback(AuthRespBean bean);
}
