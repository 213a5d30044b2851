/*
 * Body for publishing a new line through publishExpress, carrying route, schedule, prices, tags
 * and branch and city lists.
 */
package com.ixdetor.express.network.request;

import java.util.List;

public class PublishExpressRequest {
    /**
     * Declared long while destination is int; both go out as JSON numbers.
     */
    public long departure;
    public int destination;
    public String departureTime;
    public String transportDuration;
    public String punctuality;
    public List<String> tagList;
    /**
     * Prices are strings, so the text is sent exactly as set rather than as a number.
     */
    public String lightPrice;
    public String heavyPrice;
    public String remark;
    public List<Integer> departureBranchList;
    public List<Integer> destinationBranchList;
    //备用目的地
    public List<Integer> draftDestinationList;
    //途经城市
    public List<Integer> transitCityList;
    public String lightPromotionPrice;
    public String heavyPromotionPrice;

}
