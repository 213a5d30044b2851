/*
 * Reads the channel value from the app's manifest meta-data through the global context, so
 * ContextUtil.set must have run first.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号，取自 manifest meta-data UMENG_CHANNEL
 */
public class ChannelTools {

    private static final String KEY_CHANNEL = "UMENG_CHANNEL";

    /**
     * 未配置时返回空字符串
     */
    public static String getChannel() {
        Context context = ContextUtil.get();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(KEY_CHANNEL);
                if (value != null) {
                    // String.valueOf also covers meta-data that the manifest parser stored as a
                    // number rather than a string.
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A lookup that throws also ends here, so callers see "" for both a missing key and a
        // failure.
        return "";
    }
}
