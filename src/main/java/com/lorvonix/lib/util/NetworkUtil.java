/*
 * Reads the connection state from ConnectivityManager and reports it as a boolean, a NetworkTypes
 * code or a text label, and can open the system wireless settings screen. getNetworkType
 * classifies the active network, mapping mobile subtypes to 2G, 3G or 4G and falling back to the
 * subtype name when the number is not listed. getNetworkTypeStr looks only at the mobile network
 * and builds carrier-style labels from its own table, so a change to one mapping does not carry
 * over to the other.
 */
package com.lorvonix.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkUtil {
    /**
     * A connection that is still being set up counts as available; no active network gives false.
     */
    public static boolean isNetworkAvaible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static void startSetNetworkActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active Wi-Fi network returns true; mobile, any other type, or no network gives
        // false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * _NONE (-999) is kept apart from _UNKNOWN (-1) so callers can tell having no connection from
     * a mobile connection whose subtype was not recognised.
     */
    public static class NetworkTypes {
        /**
         * 无网络状态
         */
        public static final int _NONE = -999;
        /**
         * 未知网络状态
         */
        public static final int _UNKNOWN = -1;
        /**
         * WiFi网络状态
         */
        public static final int _WIFI = 0;
        /**
         * 2G网络状态
         */
        public static final int _2G = 1;
        /**
         * 3G网络状态
         */
        public static final int _3G = 2;
        /**
         * 4G网络状态
         */
        public static final int _4G = 3;
    }

    /**
     * With source retention and no members, this annotation is dropped at compile time and serves
     * here as a name the Javadoc links to.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {}

    /**
     * 获取网络状态，wifi,2g,3g.
     *
     * @param context 上下文
     * @return int 网络状态 {@link NetworkType}:<ul> <li>{@link NetworkTypes#_NONE None}<li>
     * {@link NetworkTypes#_WIFI WIFI}<li> {@link NetworkTypes#_2G 2G}<li>
     * {@link NetworkTypes#_3G 3G}<li> {@link NetworkTypes#_4G 4G}<li>
     * {@link NetworkTypes#_UNKNOWN Unknown}<li></ul>
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // A network that exists but is not available counts the same as having no network.
        if (info == null || !info.isAvailable()) {
            return NetworkTypes._NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkTypes._WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return NetworkTypes._2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetworkTypes._3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkTypes._4G;
                default:
                    // 中国移动 联通 电信
                    // 三种3G制式
                    String _strSubTypeName = info.getSubtypeName();
                    // Subtypes not listed above are matched by name, ignoring case: "wcdma" gives
                    // _3G, while any name outside the three listed gives _UNKNOWN.
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                            || _strSubTypeName.equalsIgnoreCase("WCDMA")
                            || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        return NetworkTypes._3G;
                    } else {
                        return NetworkTypes._UNKNOWN;
                    }
            }
        }
        // A connected network that is neither Wi-Fi nor mobile, such as ethernet, also ends here
        // and is reported as _NONE.
        return NetworkTypes._NONE;
    }

    /**
     * 获取网络状态 wifi 2g 3g sp.
     *
     * @param context 上下文
     * @return String 字符串，为标准网络状态，wifi 2g 3g sp...
     */
    public static String getNetworkTypeStr(Context context) {
        // Stays empty when there is no mobile network info or it is unavailable. Because it
        // queries the mobile network rather than the active one, a device on Wi-Fi can still get a
        // mobile label.
        String network_type = "";
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isAvailable()) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    // Prefixes the label with getExtraInfo; if that is null, string concatenation
                    // puts the text "null" in front of the label.
                    network_type = info.getExtraInfo() + "联通2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    network_type = info.getExtraInfo() + "移动2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    network_type = info.getExtraInfo() + "联通3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    network_type = "电信2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    network_type = "电信3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    // LTE yields the extra info alone, so the result here can be null rather than
                    // empty.
                    network_type = info.getExtraInfo();
                    break;
                default:
                    // 中国移动 联通 电信
                    // 三种3G制式
                    String _strSubTypeName = info.getSubtypeName();
                    // Unlisted subtypes are matched by name, ignoring case, to one of three 3G
                    // labels; any other name gives "unknown".
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")) {
                        network_type = "移动3g";
                    } else if (_strSubTypeName.equalsIgnoreCase("WCDMA")) {
                        network_type = "联通3g";
                    } else if (_strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        network_type = "电信3g";
                    } else {
                        network_type = "unknown";
                    }
                    break;
            }
        }
        return network_type;
    }
}
