/*
 * Holds one long, cityMaxTime, which Gson reads and writes under the key of the same name.
 * getDefault builds an instance from a fixed constant.
 */
package com.lorvonix.lib_config_center.configs;

import com.google.gson.annotations.SerializedName;

public class CityConfig {
    @SerializedName("cityMaxTime")
    private long cityMaxTime;

    public CityConfig(long cityMaxTime) {
        this.cityMaxTime = cityMaxTime;
    }

    public static CityConfig getDefault() {
        return new CityConfig(1432275775000L);
    }

    public long getCityMaxTime() {
        return cityMaxTime;
    }

    public void setCityMaxTime(long cityMaxTime) {
        this.cityMaxTime = cityMaxTime;
    }
}
