/*
 * Body for updateLine: edits an existing line, named by its string lineId, with no route fields
 * and no draft destination list.
 */
package com.ixdetor.express.network.request;

import java.util.List;

public class UpdateExpressRequest {
    public String lineId;
    public String departureTime;
    public String transportDuration;
    public String punctuality;
    public List<String> tagList;
    /**
     * Prices stay strings, as in PublishExpressRequest.
     */
    public String lightPrice;
    public String heavyPrice;
    public String remark;
    public List<Integer> departureBranchList;
    public List<Integer> destinationBranchList;
    //途经城市
    public List<Integer> transitCityList;
    public String lightPromotionPrice;
    public String heavyPromotionPrice;
}
