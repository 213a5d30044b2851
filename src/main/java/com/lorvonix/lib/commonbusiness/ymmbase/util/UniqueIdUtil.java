/*
 * Wraps the library device-id helpers so that a missing permission, signalled by
 * SecurityException, does not reach callers: getDeviceId then yields null, and genDeviceUniqueId
 * falls back to its own hash.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lorvonix.lib.util.MD5Util;

/**
 * 设备唯一标识：同 com.lorvonix.lib.util.UniqueIdUtil；没有读取设备号的权限时改用 ANDROID_ID 与机型信息
 */
public class UniqueIdUtil {

    /**
     * 没有权限时返回 null
     */
    public static String getDeviceId(Context context) {
        try {
            return com.lorvonix.lib.util.UniqueIdUtil.getDeviceId(context);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 32 位小写十六进制串
     */
    public static String genDeviceUniqueId(Context context) {
        try {
            return com.lorvonix.lib.util.UniqueIdUtil.genDeviceUniqueId(context);
        } catch (SecurityException e) {
            // The fallback id is the MD5 of ANDROID_ID concatenated with manufacturer, model and
            // build fingerprint, so it changes whenever the system build fingerprint changes.
            String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return MD5Util.md5(androidId + Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT);
        }
    }
}
