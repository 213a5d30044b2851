/*
 * IO helpers: a null-tolerant close used across this package, and a raw-resource reader built on
 * it that returns the whole resource as bytes.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.support.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * IO 小工具
 */
public class GS_IO {

    /**
     * 关闭并忽略异常
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 读取 raw 资源的全部字节，失败时返回 null
     */
    public static byte[] readRawRes(Context context, @RawRes int resId) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int len;
            // Copies in 8 KB chunks until read returns -1; the ByteArrayOutputStream grows as
            // needed, so only memory limits the size.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unknown resource id, gives null, which SteamUtils turns
            // into "".
            return null;
        } finally {
            close(is);
        }
    }
}
