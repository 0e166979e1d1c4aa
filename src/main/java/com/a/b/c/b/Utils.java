/*
 * Builds a request signature by joining the sorted parameters as key=value, with no separators,
 * then appending the app key and taking the lowercase MD5 hex.
 */
package com.a.b.c.b;

import com.zennolio.game.sdk.utils.XXEncryptUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utils {

    /**
     * 参数签名
     */
    public static String generateSign(Map<String, String> paramsMap) {
        StringBuffer buffer = new StringBuffer();
        List<String> paramsList = new ArrayList<>(paramsMap.keySet());
        // Keys are sorted so the signature does not depend on map order. For {b:"2", a:null} the
        // signed text is "a=b=2" followed by the app key.
        Collections.sort(paramsList);

        for (int i = 0; i < paramsList.size(); i++) {
            String key = paramsList.get(i);
            String value = (paramsMap.get(key) == null ? "" : paramsMap.get(key).toString());

            if (value != null) {
                buffer.append(key + "=" + value);
            } else {
                buffer.append(key + "=");
            }

        }
        buffer.append(XxBaseInfo.gAppKey);
        String ret = XXEncryptUtils.md5(buffer.toString()).toLowerCase(Locale.getDefault());
        return ret;
    }
}
