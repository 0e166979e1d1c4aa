/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters, two per byte, high nibble first.
 */
package com.zennolio.gamesdk.net.utilss;

import java.security.MessageDigest;

/**
 * MD5 摘要(32位小写十六进制)
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getMD5String(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Shift then mask so a negative byte maps into 0..15: 0xA5 is -91, -91 >> 4 is -6,
                // and -6 & 0x0f is 10, giving 'a'.
                chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(chars);
        } catch (Exception e) {
            // Any failure, including a null input, which throws inside the try, surfaces as an
            // unchecked IllegalStateException rather than a null result.
            throw new IllegalStateException(e);
        }
    }
}
