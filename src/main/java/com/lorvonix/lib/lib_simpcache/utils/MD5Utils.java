/*
 * Computes MD5 digests of strings as lowercase hex. It returns null for null or empty input, and
 * when the charset or digest algorithm is unavailable.
 */
package com.lorvonix.lib.lib_simpcache.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * UTF-8 编码后的 md5，32位小写；空串返回null
     */
    public static String md5(String str) {
        return md5(str, "UTF-8");
    }

    /**
     * 按 charset 编码后的 md5，32位小写；空串或编码不支持时返回null
     */
    public static String md5(String str, String charset) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes(charset));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking to 0..255 drops the sign of Java's signed byte. Values below 16 get a
                // leading zero so each byte gives two hex digits: 0x0a becomes "0a" and -1 becomes
                // "ff", for 32 characters in all.
                int val = b & 0xff;
                if (val < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(val));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
