/*
 * Closes a Closeable for use in finally blocks, doing nothing for null and ignoring any
 * IOException from close.
 */
package com.lorvonix.lib.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
