/*
 * Reads app signing certificates and turns them into an X509Certificate, a debug-signature check,
 * or a hex digest. The three digest methods ask PackageManager for the calling package's
 * signatures, feed the bytes of each signature into one MessageDigest in array order, and pass the
 * result to toHexString. A package with several signers therefore yields one combined hash, not
 * one hash per signer. The certificate methods instead work on a Signature array the caller
 * supplies. The only shared state is the constant debug name and the hex table.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class GetSingInfoUtils {


    /**
     * 你的DEBUG_DN可能会不同于“CN=Android Debug,O=Android,C=US”，需要进行修改DEBUG_DN的值
     */
    private final static X500Principal DEBUG_DN = new X500Principal(
            "CN=Android Debug,O=Android,C=US");

    /**
     * 获取签名信息中的X509Certificate对象
     *
     * @param signature Signature对象
     * @return X509Certificate对象
     */
    public static X509Certificate getX509Certificate(Signature[] signature) {

        // Only the first element is parsed. An empty array throws ArrayIndexOutOfBoundsException,
        // and the catch turns that into null, as it does for bytes that are not a valid X.509
        // encoding.
        X509Certificate certificate = null;

        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            certificate = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature[0]
                            .toByteArray()));
        } catch (Exception e) {
            return null;
        }

        return certificate;
    }

    /**
     * 判断是否是debug运行状态
     */
    public static boolean isDebuggable(Signature[] signature) {

        // Starts as true, so an empty array skips the loop and reports debuggable. If parsing
        // fails, the catch returns the result of the last certificate compared, or true if none
        // was compared yet.
        boolean isDebugg = true;

        try {

            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");

            for(Signature signatur:signature){

                X509Certificate x509Certificate = (X509Certificate) certFactory
                        .generateCertificate(new ByteArrayInputStream(signatur
                                .toByteArray()));
                // X500Principal equality compares the distinguished names. The loop stops at the
                // first signer whose subject matches DEBUG_DN; otherwise the result reflects the
                // last signer.
                isDebugg = x509Certificate.getSubjectX500Principal().equals(DEBUG_DN);
                if(isDebugg){
                    break;
                }
            }

        } catch (Exception e) {
            return isDebugg;
        }

        return isDebugg;

    }
    
    
    
    public static String signatureMD5(Context context){
    	
    	try {
    		/** 通过包管理器获得指定包名包含签名的包信息 **/
    		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    		/******* 通过返回的包信息获得签名数组 *******/
    		Signature[] signatures = packageInfo.signatures;
    		/******* 循环遍历签名数组拼接应用签名 *******/
    		MessageDigest md = MessageDigest.getInstance("MD5");
    		// A null array leaves the digest unfed, so the result is the hash of zero bytes, not
    		// an empty string; only an exception yields the empty string.
    		if (signatures != null) {
    			for (Signature signature : signatures) {
    				md.update(signature.toByteArray());
    			}
    		}
    		return toHexString(md.digest());
    	} catch (Exception e) {
    		return "";
    	}
    }

    public static String signatureSHA1(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            if (signatures != null) {
                for (Signature signature : signatures) {
                    digest.update(signature.toByteArray());
                }
            }
            return toHexString(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String signatureSHA256(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (signatures != null) {
                for (Signature signature : signatures) {
                    digest.update(signature.toByteArray());
                }
            }
            return toHexString(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
    
    
    /**
     * Each byte becomes two uppercase hex characters, high nibble first. Masking with 0xf0 before
     * the unsigned shift keeps negative bytes inside 0..15: byte -1 (0xFF) gives indices 15 and
     * 15, so "FF". An MD5 digest gives 32 characters, SHA-1 gives 40 and SHA-256 gives 64.
     */
    public static String toHexString(byte[] block) {
    	StringBuilder buf = new StringBuilder(block.length * 2);
    	int len = block.length;
    	for (int i = 0; i < len; i++) {
    		//字节高4位
    		buf.append(HEX_DIGITS[(block[i] & 0xf0) >>> 4]);
    		//字节低4位
    		buf.append(HEX_DIGITS[block[i] & 0x0f]);
    		
    	}
    	return buf.toString();
    }
    
    /**
     * Declared after toHexString but set during class initialization, before any static method of
     * the class can run.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    
    
}
