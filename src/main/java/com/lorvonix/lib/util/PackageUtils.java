/*
 * Passes through to AppVersionMgr, so missing package info gives version code 0 and an empty name.
 */
package com.lorvonix.lib.util;

import android.content.Context;

/**
 * 包信息
 */
public class PackageUtils {

    public static int getVersionCode(Context context) {
        return AppVersionMgr.getVerCode(context);
    }

    public static String getVersionName(Context context) {
        return AppVersionMgr.getVerName(context);
    }
}
