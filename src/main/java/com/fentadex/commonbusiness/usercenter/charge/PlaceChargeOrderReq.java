/*
 * Builds the request body for placing a recharge order, serialized by Gson as totalAmt and
 * bizType. The two factory methods only pass the amount through and fix bizType at 1 or 5.
 */
package com.fentadex.commonbusiness.usercenter.charge;

import com.google.gson.annotations.SerializedName;

public class PlaceChargeOrderReq {

    /**
     * 充值金额
     */
    @SerializedName("totalAmt")
    public long totalAmt;

    /**
     * 充值角色，1司机、5货主
     */
    @SerializedName("bizType")
    public int bizType;


    public PlaceChargeOrderReq(long totalAmt, int bizType) {
        this.totalAmt = totalAmt;
        this.bizType = bizType;
    }

    public static PlaceChargeOrderReq newDriverReq(long amount){
        return new PlaceChargeOrderReq(amount, 1);
    }

    public static PlaceChargeOrderReq newShipperReq(long amount){
        return new PlaceChargeOrderReq(amount, 5);
    }

}
