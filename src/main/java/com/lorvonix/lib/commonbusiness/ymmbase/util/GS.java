/*
 * Null-safe equality: two nulls are equal, and null never equals a non-null value.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

/**
 * 通用小工具
 */
public class GS {

    /**
     * 空安全的 equals
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
