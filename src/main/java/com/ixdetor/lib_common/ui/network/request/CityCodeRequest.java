/*
 * Coordinates, held as strings, plus an intent type, posted to look up a city code.
 */
package com.ixdetor.lib_common.ui.network.request;

public class CityCodeRequest {
    public String lat;
    public String lon;

    /**
     * 用户意图类型
     */
    public int wantId;
}
