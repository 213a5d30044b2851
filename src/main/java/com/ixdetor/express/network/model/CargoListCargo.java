/*
 * Gson model for one cargo in a cargo search result, extending BaseCity with id, name, type code
 * plus description, freight, volume, weight and a time interval string.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;
import com.ixdetor.lib_common.model.BaseCity;

/**
 * Numeric measures are doubles here, while RecommendCargo keeps freight, volume and weight as
 * strings.
 */
public class CargoListCargo extends BaseCity {
    @SerializedName("cargoId")
    public long cargoId;

    @SerializedName("cargoName")
    public String cargoName;

    @SerializedName("cargoType")
    public int cargoType;

    @SerializedName("cargoTypeDesc")
    public String cargoTypeDesc;

    @SerializedName("freight")
    public double freight;

    @SerializedName("timeInterval")
    public String timeInterval;

    @SerializedName("volume")
    public double volume;

    @SerializedName("weight")
    public double weight;
}
