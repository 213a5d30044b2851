/*
 * Body for updatePromotionPrice, with the line id, both promotion prices and the shortfall amounts
 * all sent as strings.
 */
package com.ixdetor.express.network.model;

public class UpdatePromotionPriceRequest {
    public String heavyPromotionPrice;
    public String lackVolume;
    public String lackWeight;
    public String lightPromotionPrice;
    public String lineId;
}
