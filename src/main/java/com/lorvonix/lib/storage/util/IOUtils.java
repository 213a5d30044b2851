/*
 * Closes any Closeable, ignoring null and swallowing IOException, so cleanup in a finally block
 * cannot throw.
 */
package com.lorvonix.lib.storage.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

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
