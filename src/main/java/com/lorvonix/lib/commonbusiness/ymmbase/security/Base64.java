package com.lorvonix.lib.commonbusiness.ymmbase.security;

/**
 * 策略数据的 Base64 解码
 */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
