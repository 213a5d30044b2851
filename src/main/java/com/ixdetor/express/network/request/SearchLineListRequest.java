/*
 * Body shared by searchLineList and searchRecommend, combining paging, route, an orderBy code and
 * a position given as strings.
 */
package com.ixdetor.express.network.request;

import com.google.gson.annotations.SerializedName;

public class SearchLineListRequest {
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("departure")
    public int departure;
    @SerializedName("destination")
    public int destination;
    /**
     * Sort selector; a primitive, so when unset it still goes out as 0.
     */
    @SerializedName("orderBy")
    public int orderBy;
    @SerializedName("longitude")//经度
    public String longitude;
    @SerializedName("latitude")//纬度
    public String latitude;

}
