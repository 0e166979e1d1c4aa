/*
 * Encrypts a string with a fixed RSA public key and returns Base64 text. The UTF-8 bytes are cut
 * into blocks small enough for PKCS#1 padding, and each block is encrypted on its own. The
 * ciphertext blocks are joined in order, so the receiver must split the decoded bytes into blocks
 * of the cipher's output size before decrypting. Any failure yields the empty result rather than
 * an exception.
 */
package com.zennolio.gamesdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密(RSA/ECB/PKCS1Padding，按块加密后 Base64)
 */
public class XXRSAUtils {

    /**
     * 默认公钥(X.509, Base64)。这是占位密钥：接入时换成服务器提供的公钥。
     */
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRvhobduHDu1Ga/HO+Yxof4UB485eQeWeYfgdzIK0aFJwbrt0zcQjd8Vb1u8IGWNIZkKFQLPJUglgSERWm8TZHOd30boqngwgfyNVbl+7j12SOLnnqRwdTmvMoHdVEzUSkJLzK/U87FDq14B9miOIPzyDa8KG5tnMnNzbZyw/mWwIDAQAB";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用默认公钥加密，失败时返回 ""
     */
    public static String encryptWithDefault(String data) {
        try {
            // The key is decoded and parsed again on every call; nothing is cached between calls.
            byte[] keyBytes = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS1 填充每块最多 密钥字节数 - 11
            int blockSize = cipher.getOutputSize(1) - 11;
            // A null data makes this line throw, and the catch below turns that into the empty
            // result.
            byte[] input = data.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Example: 300 input bytes with 117-byte blocks give blocks of 117, 117 and 66 bytes,
            // and 3 × 128 = 384 ciphertext bytes. Empty data runs no block.
            for (int offset = 0; offset < input.length; offset += blockSize) {
                // In ECB mode, doFinal leaves the cipher ready for the next block with the same
                // key, so one init serves the whole loop.
                out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
