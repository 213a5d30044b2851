/*
 * Tells which app build is running by comparing the context's package name with two fixed package
 * names.
 */
package com.ixdetor.util;

import android.content.Context;

/**
 * @Description 处理普车/司机端的工具类
 */

public class ClientUtil {
    public static boolean isNormal(Context context) {
        return context.getPackageName().equals("com.ixdetor.wwjz");
    }

    public static boolean isDriver(Context context) {
        return context.getPackageName().equals("com.ixdetor.driver");
    }

}
