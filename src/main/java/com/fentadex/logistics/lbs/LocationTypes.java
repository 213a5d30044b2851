/*
 * Defines integer codes for how a fix was obtained and maps each code to a display label.
 */
package com.fentadex.logistics.lbs;

/**
 * @description 定位类型
 */

public class LocationTypes {
    /**
     * 未知/失败
     */
    public static final int TYPE_UNKNOWN = -1;
    /**
     * 网络定位
     */
    public static final int TYPE_NETWORK = 0;
    /**
     * GPS定位
     */
    public static final int TYPE_GPS = 1;

    /**
     * Any code other than GPS or network, including -1, falls to the unknown-method label.
     */
    public static String getTypeDesc(int type) {
        String desc;
        switch (type) {
            case LocationTypes.TYPE_GPS:
                desc = "GPS定位";
                break;
            case LocationTypes.TYPE_NETWORK:
                desc = "网络定位";
                break;
            default:
                desc = "未知的定位方式";
        }
        return desc;
    }
}
