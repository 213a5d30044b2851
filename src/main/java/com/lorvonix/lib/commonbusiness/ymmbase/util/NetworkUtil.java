/*
 * Maps the integer network type from the lower-level utility onto a local enum whose toString
 * gives a lowercase label.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;

/**
 * 当前网络类型（枚举形式），由 com.lorvonix.lib.util.NetworkUtil 判断
 */
public class NetworkUtil {

    /**
     * toString returns desc, so putting a value into a string gives, for example, "wifi" rather
     * than "_WIFI".
     */
    public enum NetworkType {
        _NONE("none"),
        _UNKNOWN("unknown"),
        _WIFI("wifi"),
        _2G("2g"),
        _3G("3g"),
        _4G("4g");

        private final String desc;

        NetworkType(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            return desc;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        // Any value not listed here maps to _UNKNOWN.
        switch (com.lorvonix.lib.util.NetworkUtil.getNetworkType(context)) {
            case com.lorvonix.lib.util.NetworkUtil.NetworkTypes._WIFI:
                return NetworkType._WIFI;
            case com.lorvonix.lib.util.NetworkUtil.NetworkTypes._2G:
                return NetworkType._2G;
            case com.lorvonix.lib.util.NetworkUtil.NetworkTypes._3G:
                return NetworkType._3G;
            case com.lorvonix.lib.util.NetworkUtil.NetworkTypes._4G:
                return NetworkType._4G;
            case com.lorvonix.lib.util.NetworkUtil.NetworkTypes._NONE:
                return NetworkType._NONE;
            default:
                return NetworkType._UNKNOWN;
        }
    }
}
