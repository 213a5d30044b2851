/*
 * Gson model for one express line item, pairing departure and destination with prices, promotion
 * flags, popularity, punctuality and transit data. The departure, destination and transit cities
 * are int codes. The refresh time is a long here, but a String in LineInfo and LineListData. The
 * promotion flags are ints rather than booleans, so a missing key reads as 0.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

public class ExpressItemInfo {
    @SerializedName("departure")
    public int departure;
    @SerializedName("destination")
    public int destination;
    @SerializedName("heavyShowPrice")
    public String heavyShowPrice;
    @SerializedName("id")
    public String id;
    @SerializedName("isHeavyPromotion")
    public int isHeavyPromotion;
    @SerializedName("isLightPromotion")
    public int isLightPromotion;
    @SerializedName("lightShowPrice")
    public String lightShowPrice;
    @SerializedName("popularValue")
    public int popularValue;
    @SerializedName("punctuality")
    public String punctuality;
    @SerializedName("refreshTime")
    public long refreshTime;
    @SerializedName("showDepartureTime")
    public int showDepartureTime;
    /**
     * Arrays, not lists, so a missing key leaves them null rather than empty.
     */
    @SerializedName("showTransportDuration")
    public String[] showTransportDuration;
    @SerializedName("tagList")
    public String[] tagList;
    @SerializedName("transitCityList")
    public int[] transitCityList;

}
