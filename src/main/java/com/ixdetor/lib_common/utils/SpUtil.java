/*
 * Static helpers that read and write one private SharedPreferences file, fetched again from
 * ContextUtil's context on every call. Two static fields also hold the current and previous page
 * names used for tracking.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * 应用通用的 SharedPreferences 读写，以及埋点用的当前/上一个页面名
 */
public class SpUtil {

    private static final String SP_FILE_NAME = "ydd_common_sp";

    /**
     * 上一个页面名(埋点 origin)
     */
    public static String mLastPageNme = "";

    /**
     * 当前页面名
     */
    public static String mNowPageName = "";

    /**
     * ContextUtil.get() must already return a context, because every getter and setter goes
     * through here.
     */
    private static SharedPreferences getSp() {
        return ContextUtil.get().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // Returns defValue when the key is absent.
        return getSp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but a get right after it already sees the new
        // value.
        getSp().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }
}
