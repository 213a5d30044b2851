/*
 * Cargo list entry that inherits its route codes from BaseCity. Gson maps each JSON key to the
 * field named in SerializedName, so a field can be renamed without changing the wire key. Weight,
 * volume and freight are doubles here.
 */
package com.ixdetor.lib_common.model;

import com.google.gson.annotations.SerializedName;

public class CargoItemModel extends BaseCity {
    @SerializedName("cargoId")
    public long cargoId;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("cargoType")
    public String cargoType;
    @SerializedName("cargoTypeDesc")
    public String cargoTypeDesc;
    @SerializedName("weight")
    public double weight;
    @SerializedName("volume")
    public double volume;
    @SerializedName("freight")
    public double freight;
    @SerializedName("timeInterval")
    public String timeInterval;
    @SerializedName("updateTimeLong")
    public long updateTimeLong;
}
