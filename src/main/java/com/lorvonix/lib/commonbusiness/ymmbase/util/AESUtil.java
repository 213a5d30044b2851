/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding via javax.crypto, carrying
 * ciphertext as lowercase hex. Both methods return null on null input or on any exception.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密文为十六进制字符串；key 取 UTF-8 的前 16 字节（不足补 0）
 */
public class AESUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SecretKeySpec keySpec(String key) {
        // Arrays.copyOf truncates longer keys to 16 bytes and pads shorter ones with zero bytes,
        // so only the first 16 UTF-8 bytes matter.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 16), "AES");
    }

    /**
     * 失败时返回 null
     */
    public static String encrypt(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] result = cipher.doFinal(content.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(result.length * 2);
            for (byte b : result) {
                // Masking with 0xff turns a negative byte into 0–255; for example, -1 becomes 255
                // and prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 失败时返回 null
     */
    public static String decrypt(String key, String hex) {
        // Odd-length hex cannot be split into byte pairs and is rejected up front; bad digits or
        // bad padding fall into the catch.
        if (key == null || hex == null || hex.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(data), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
