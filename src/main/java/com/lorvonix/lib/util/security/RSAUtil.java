/*
 * Wraps the RSACoder cipher, RSA and HMAC-SHA1 helpers so callers pass and receive strings.
 * Request helpers turn text into UTF-8 bytes, run the RSACoder operation, Base64-encode the result
 * and URL-encode that text. Response helpers undo those steps in reverse order and return raw
 * bytes, leaving charset decoding to the caller. The remaining helpers cut fixed substrings from
 * their inputs, shift them through RSACoder.shift, and wrap results in fixed literals.
 */
package com.lorvonix.lib.util.security;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class RSAUtil {
    /**
     * The key string's UTF-8 bytes are passed straight to RSACoder as key material, and the Base64
     * text is URL-encoded last so it can be sent as a request parameter.
     */
    public static String getReqMsgAES(String msg, String key) throws Exception {
        byte[] msg_coded = RSACoder.AESEncryptECBPKCS5Padding(msg.getBytes("UTF-8"), key.getBytes("UTF-8"));
        return URLEncoder.encode(new String(Base64.encode(msg_coded)), "UTF-8");
    }

    public static String getReqMsgDES(String msg, String key) throws Exception {
        byte[] msg_coded = RSACoder.DESEncryptECBPKCS5Padding(msg.getBytes("UTF-8"), key.getBytes("UTF-8"));
        return URLEncoder.encode(new String(Base64.encode(msg_coded)), "UTF-8");
    }

    public static String getReqMsgDESede(String msg, String key) throws Exception {
        byte[] msg_coded = RSACoder.DESedeEncryptECBPKCS5Padding(msg.getBytes("UTF-8"), key.getBytes("UTF-8"));
        return URLEncoder.encode(new String(Base64.encode(msg_coded)), "UTF-8");
    }

    /**
     * Steps run in reverse of the getReqMsg helpers: URL-decode first, then Base64-decode, then
     * decrypt, so input must have gone through all three encoding steps.
     */
    public static byte[] decryptRespMsgAES(String client_resp_msg, byte[] resp_key) throws Exception {
        return RSACoder.AESDecryptECBPKCS5Padding(Base64.decode(URLDecoder.decode(client_resp_msg, "UTF-8")), resp_key);
    }

    public static byte[] decryptDESRespMsg(String client_resp_msg, byte[] resp_key) throws Exception {
        return RSACoder.DESDecryptECBPKCS5Padding(Base64.decode(URLDecoder.decode(client_resp_msg, "UTF-8")), resp_key);
    }

    public static byte[] decryptDESedeRespMsg(String client_resp_msg, byte[] resp_key) throws Exception {
        return RSACoder.DESedeDecryptECBPKCS5Padding(Base64.decode(URLDecoder.decode(client_resp_msg, "UTF-8")), resp_key);
    }

    //CP动态密钥
    public static String getCPReqKey(String key, String cp_req_appSigned) throws Exception {
        // Paired with decryptCPReqKey, which applies the same URL and Base64 steps in reverse and
        // calls decryptByPrivateKey with the same cp_req_appSigned argument.
        byte[] key_coded = RSACoder.encryptByPrivateKey(key.getBytes("UTF-8"), cp_req_appSigned);
        return URLEncoder.encode(new String(Base64.encode(key_coded)), "UTF-8");
    }

    public static byte[] decryptCPReqKey(String key, String cp_req_appSigned) throws Exception {
        byte[] mkey = RSACoder.decryptByPrivateKey(Base64.decode(URLDecoder.decode(key, "UTF-8")), cp_req_appSigned);
        return mkey;
    }


    public static String getReqKey(String key, String appSigned) throws Exception {
        // Encrypts through RSACoder's public-key method, and decryptRespKey reads a reply with the
        // matching public-key decrypt call.
        byte[] key_coded = RSACoder.encryptByPublicKey(key.getBytes("UTF-8"), appSigned);
        return URLEncoder.encode(new String(Base64.encode(key_coded)), "UTF-8");
    }

    public static byte[] decryptRespKey(String client_resp_key, String client_resp_appSigned) throws Exception {
        return RSACoder.decryptByPublicKey(Base64.decode(URLDecoder.decode(client_resp_key, "UTF-8")), client_resp_appSigned);
    }


    /**
     * 对URL编码后的原始数据做HmacSHA1签名，密钥末尾加入salt “&*$%$”
     */
    public static String getReqSign(String data, String secret) throws Exception {
        // The data is URL-encoded before signing, so the same result only comes from HMAC over
        // that encoded form.
        byte[] signed = RSACoder.HmacSHA1Signature(URLEncoder.encode(data, "UTF-8").getBytes("UTF-8"),
                new String(secret + "&*$%$").getBytes("UTF-8"));
        return new String(Base64.encode(signed));
    }

    public static String getSign(String p, String u, String data, String secret) throws Exception {
        // p, u and data are joined with no separator before URL encoding, and the secret gets no
        // suffix, unlike getReqSign.
        byte[] signed = RSACoder.HmacSHA1Signature(URLEncoder.encode(p + u + data, "UTF-8").getBytes("UTF-8"),
                secret.getBytes("UTF-8"));
        return new String(Base64.encode(signed));
    }

    public static String getStr1(String cpId) {
        // Requires cpId of at least 16 chars, or substring throws StringIndexOutOfBoundsException;
        // the 11 chars at indexes 5 to 15 are shifted by 6.
        return RSACoder.shift(cpId.substring(5, 16), 6);
    }

    public static String getStr2(String time) {
        // Takes the 3 chars at indexes 13 to 15, so time needs at least 16 chars, and shifts them
        // by -8.
        return RSACoder.shift(time.substring(13, 16), -8);
    }

    public static String getStr3(String code, String price) {
        // Needs code of at least 7 chars and price of at least 23; 5 chars plus 14 chars, 19 in
        // all, are joined and then shifted by -9.
        return RSACoder.shift(code.substring(2, 7) + price.substring(9, 23), -9);
    }

    public static String getP1(String u, String str1, String cpId) {
        // Any change to these literals or to the order of the pieces changes the output.
        return str1 + "*0i2L:&%(*&%" + u + "GH98D))@|IGkjhujghu" + cpId;
    }

    public static String getP2(String str2) {
        return "&*6=0Sbh" + str2 + "Xg*Yxk_074FYTtgir(%*";
    }

    public static String getP3(String str3) {
        return "B*J39Rfh)awo0fvjg&" + str3 + "(*IGHUG7";
    }

}
