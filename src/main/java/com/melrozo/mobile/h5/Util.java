/*
 * Builds the game page URL by appending the app id, channel id and, when a user is given, the
 * user's id, name and token to the service's base address, URL-encoding the text values.
 */
package com.melrozo.mobile.h5;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.net.URLEncoder;

public class Util {

    /**
     * The game page address: BaseService.GAME_URL() (which ends in "?") followed by the game id,
     * channel and the logged-in user.
     */
    public static String getUrl(XxUser user) {
        StringBuilder url = new StringBuilder(BaseService.getInstance().GAME_URL());
        url.append("game_id=").append(encode(XxBaseInfo.gAppId));
        url.append("&mtype=").append(encode(XxBaseInfo.gChannelId));
        // With a null user only game_id and mtype are appended, so the page opens without login
        // data.
        if (user != null) {
            // The user id is appended as it is, without going through encode.
            url.append("&user_id=").append(user.getUserID());
            url.append("&user_name=").append(encode(user.getUsername()));
            url.append("&token=").append(encode(user.getToken()));
        }
        return url.toString();
    }

    /**
     * Null becomes an empty value; if encoding throws, the raw value is used unencoded.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }
}
