/*
 * Null check that throws NullPointerException with the given message; otherwise it returns the
 * argument unchanged.
 */
package com.lorvonix.lib.storage.util;

public class CheckUtil {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
