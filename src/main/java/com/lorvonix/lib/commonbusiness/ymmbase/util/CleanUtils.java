/*
 * Forwards to GS_IO.close, which accepts null and swallows IOException.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.io.Closeable;

public class CleanUtils {

    /**
     * 关闭并忽略异常
     */
    public static void closeSilently(Closeable closeable) {
        GS_IO.close(closeable);
    }
}
