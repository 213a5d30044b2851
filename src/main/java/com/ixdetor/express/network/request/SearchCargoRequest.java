/*
 * Body shared by CargoService's three search calls, carrying paging, volume and weight Down/Up
 * pairs, cargo types, route and a line id.
 */
package com.ixdetor.express.network.request;

import com.google.gson.annotations.SerializedName;

public class SearchCargoRequest {
    @SerializedName("pageNo")
    public int pageNo;
    /**
     * The only field here without an explicit key; its JSON name comes from the field name under
     * Gson's default naming.
     */
    public int pageSize;
    @SerializedName("volumeDown")
    public int volumeDown;
    @SerializedName("volumeUp")
    public int volumeUp;
    @SerializedName("weightDown")
    public double weightDown;
    @SerializedName("weightUp")
    public double weightUp;
    @SerializedName("cargoTypes")
    public String cargoTypes;
    @SerializedName("departure")
    public int departure;
    @SerializedName("destination")
    public int destination;
    @SerializedName("lineId")
    public long lineId;
}
