/*
 * Thin wrapper over android.util.Log; the debug flag starts true and applies to the whole process.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.util.Log;

/**
 * 日志，setDebugMode(false) 后只输出 error
 */
public class LogUtil {

    private static boolean sDebug = true;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf writes a null message as the text "null" instead of passing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
