/*
 * Carries location settings that are stored in seconds, as received from JSON. The getters for
 * locationTime and smsLocateRetry multiply by 1000, so callers get milliseconds. getDefault fills
 * all three fields: a 900-second interval, 20 uploads and a 604800-second (seven-day) retry.
 */
package com.lorvonix.lib_config_center.configs;

import com.google.gson.annotations.SerializedName;

public class LocateConfig {
    public static final long DEFAULT_LOCATION_TIME = 15 * 60; //秒
    public static final int DEFAULT_LOCATION_MAX_COUNT = 20;
    @SerializedName("locationTime")
    private long locationTime;
    @SerializedName("locationUploadMaxNum")
    private int locationUploadMaxNum;
    @SerializedName("smsLocateRetry")
    private long smsLocateRetry;

    /**
     * The constructor leaves smsLocateRetry at 0, so a directly built instance returns 0 from
     * getSmsLocateRetry until the setter is called.
     */
    public LocateConfig(long locationTime, int locationUploadMaxNum) {
        this.locationTime = locationTime;
        this.locationUploadMaxNum = locationUploadMaxNum;
    }

    public static LocateConfig getDefault() {
        LocateConfig conf = new LocateConfig(DEFAULT_LOCATION_TIME, DEFAULT_LOCATION_MAX_COUNT);
        conf.setSmsLocateRetry(60 * 60 * 24 * 7);
        return conf;
    }

    public long getLocationTime() {
        // Example: the default 900 seconds is returned as 900000 ms, and the product stays in long
        // arithmetic.
        return locationTime * 1000;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public int getLocationUploadMaxNum() {
        return locationUploadMaxNum;
    }

    public void setLocationUploadMaxNum(int locationUploadMaxNum) {
        this.locationUploadMaxNum = locationUploadMaxNum;
    }

    public long getSmsLocateRetry() {
        // The default 604800 seconds is returned as 604800000 ms.
        return smsLocateRetry * 1000;
    }

    public void setSmsLocateRetry(long smsLocateRetry) {
        this.smsLocateRetry = smsLocateRetry;
    }
}
