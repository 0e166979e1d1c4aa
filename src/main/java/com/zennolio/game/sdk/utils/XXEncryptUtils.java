package com.zennolio.game.sdk.utils;

import com.zennolio.gamesdk.net.utilss.MD5;

/**
 * 加密工具类
 */
public class XXEncryptUtils {

    /**
     * MD5 十六进制摘要，与 MD5.getMD5String 相同
     */
    public static String md5(String s) {
        return MD5.getMD5String(s);
    }
}
