/*
 * Static helpers that tell whether the caller is on the main thread and give the device brand,
 * manufacturer, model and Android release from Build fields.
 */
package com.lorvonix.lib.util;

import android.os.Build;
import android.os.Looper;

/**
 * 应用与设备信息
 */
public class AppUtils {

    /**
     * 当前是否运行在应用主线程，不是时调用方需切到主线程再操作UI
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null here and so returns false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机厂商
     */
    public static String getMaaufacture() {
        return Build.MANUFACTURER;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
