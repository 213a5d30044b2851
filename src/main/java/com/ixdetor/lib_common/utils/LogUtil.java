/*
 * Offers debug, info, warning and error logging calls, with and without a tag. Every body is
 * empty, so the calls do nothing and TAG goes unused.
 */
package com.ixdetor.lib_common.utils;

public class LogUtil {

    private final static String TAG = "ydd";


    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }
}
