/*
 * Thin wrappers over android.util.Base64: encoding uses NO_WRAP so the output has no line breaks,
 * and decoding uses the DEFAULT flags.
 */
package com.lorvonix.lib.util.security;

/**
 * Base64 编解码（标准字母表，不换行）
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
