/*
 * Holds the recommended city as an int, read from the JSON key city.
 */
package com.ixdetor.lib_common.ui.network.model;

import com.google.gson.annotations.SerializedName;

public class RecommendCityResponse {
    @SerializedName("city")
    public int city;//推荐城市
}
