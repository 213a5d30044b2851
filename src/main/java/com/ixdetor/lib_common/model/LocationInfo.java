/*
 * Holds a latitude and longitude as public doubles, set as doubles and read back as strings for
 * request parameters; both stay 0 until set.
 */
package com.ixdetor.lib_common.model;

/**
 * 系统定位得到的经纬度，未定位时均为 0
 */
public class LocationInfo {

    public double lat;
    public double lon;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * 纬度，作为请求参数的字符串
     */
    public String getLat() {
        // String.valueOf on a double uses Java's formatting, so an unset 0 becomes "0.0".
        return String.valueOf(lat);
    }

    /**
     * 经度，作为请求参数的字符串
     */
    public String getLon() {
        return String.valueOf(lon);
    }
}
