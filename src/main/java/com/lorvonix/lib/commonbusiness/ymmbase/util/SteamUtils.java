/*
 * Reads a raw resource through GS_IO and decodes the bytes as UTF-8 text.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.support.annotation.RawRes;

import java.nio.charset.Charset;

/**
 * 读取 raw 资源为字符串
 */
public class SteamUtils {

    /**
     * UTF-8 文本，失败时返回空字符串
     */
    public static String get(Context context, @RawRes int resId) {
        byte[] data = GS_IO.readRawRes(context, resId);
        // A null byte array gives "" so that callers never receive null.
        return data == null ? "" : new String(data, Charset.forName("UTF-8"));
    }
}
