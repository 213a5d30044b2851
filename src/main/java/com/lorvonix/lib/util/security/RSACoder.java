/*
 * Wraps JCE ciphers. AES, DES and triple DES share one ECB/PKCS5 helper. RSA with PKCS1 padding
 * takes Base64 keys, parsed as PKCS#8 private or X.509 public. HMAC-SHA1 signs with raw key bytes.
 * Each call creates a fresh Cipher or Mac, so calls share no state.
 */
package com.lorvonix.lib.util.security;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密(AES/DES/DESede, ECB/PKCS5Padding)、RSA 加解密与 HmacSHA1 签名
 * RSA 密钥为 Base64 编码：私钥 PKCS#8，公钥 X.509
 */
public class RSACoder {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * The AES key length selects the variant (16, 24 or 32 bytes); any other length makes
     * cipher.init throw.
     */
    public static byte[] AESEncryptECBPKCS5Padding(byte[] data, byte[] key) throws Exception {
        return symmetric(Cipher.ENCRYPT_MODE, "AES", new SecretKeySpec(key, "AES"), data);
    }

    public static byte[] AESDecryptECBPKCS5Padding(byte[] data, byte[] key) throws Exception {
        return symmetric(Cipher.DECRYPT_MODE, "AES", new SecretKeySpec(key, "AES"), data);
    }

    public static byte[] DESEncryptECBPKCS5Padding(byte[] data, byte[] key) throws Exception {
        // DESKeySpec takes the first 8 bytes of key and throws if fewer are given.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        return symmetric(Cipher.ENCRYPT_MODE, "DES", secretKey, data);
    }

    public static byte[] DESDecryptECBPKCS5Padding(byte[] data, byte[] key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
        return symmetric(Cipher.DECRYPT_MODE, "DES", secretKey, data);
    }

    public static byte[] DESedeEncryptECBPKCS5Padding(byte[] data, byte[] key) throws Exception {
        // DESedeKeySpec needs at least 24 bytes and uses the first 24.
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key));
        return symmetric(Cipher.ENCRYPT_MODE, "DESede", secretKey, data);
    }

    public static byte[] DESedeDecryptECBPKCS5Padding(byte[] data, byte[] key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key));
        return symmetric(Cipher.DECRYPT_MODE, "DESede", secretKey, data);
    }

    private static byte[] symmetric(int mode, String algorithm, Key key, byte[] data) throws Exception {
        // ECB uses no IV, so init needs only mode and key. PKCS5 padding rounds the output up to
        // the block size: 20 bytes of AES input give 32.
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    public static byte[] encryptByPrivateKey(byte[] data, String key) throws Exception {
        return rsa(Cipher.ENCRYPT_MODE, privateKey(key), data);
    }

    public static byte[] decryptByPrivateKey(byte[] data, String key) throws Exception {
        return rsa(Cipher.DECRYPT_MODE, privateKey(key), data);
    }

    public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        return rsa(Cipher.ENCRYPT_MODE, publicKey(key), data);
    }

    public static byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
        return rsa(Cipher.DECRYPT_MODE, publicKey(key), data);
    }

    private static Key privateKey(String key) throws Exception {
        // The key string is Base64 of a PKCS#8 DER private key; malformed text throws from decode
        // or from generatePrivate.
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key)));
    }

    private static Key publicKey(String key) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
    }

    private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
        // PKCS1 padding limits each call to one block. With a 2048-bit key at most 245 bytes can
        // be encrypted, and longer data throws rather than being split.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    /**
     * Returns the 20-byte HMAC-SHA1 of data, keyed with the bytes exactly as given.
     */
    public static byte[] HmacSHA1Signature(byte[] data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key, HMAC_SHA1));
        return mac.doFinal(data);
    }

    /**
     * 字符串循环移位：n>0 向右移 n 位，n<0 向左移
     */
    public static String shift(String str, int n) {
        if (str == null || str.length() == 0) {
            return str;
        }
        int len = str.length();
        // Brings n into 0..len-1 so that negative and large shifts both work. For "abcde" with n =
        // -1, k = 4 and the result is "bcdea". With n = 2, k = 2 and the result is "deabc".
        int k = ((n % len) + len) % len;
        return str.substring(len - k) + str.substring(0, len - k);
    }
}
