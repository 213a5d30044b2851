/*
 * Builds the Gson request body for querying a recharge order's status by order number and role
 * code. Both factories pass the order number through String.valueOf, so a null argument becomes
 * the text "null", and they fix bizType at 1 or 5.
 */
package com.fentadex.commonbusiness.usercenter.charge;

import com.google.gson.annotations.SerializedName;

public class QueryChargeStatusRequest {

    @SerializedName("orderNo")
    public String orderNo;

    /**
     * 充值角色，1司机、5货主
     */
    @SerializedName("bizType")
    public int bizType;


    public QueryChargeStatusRequest(String orderNo, int bizType) {
        this.orderNo = orderNo;
        this.bizType = bizType;
    }

    public static QueryChargeStatusRequest queryDriver(String orderNo){//查充值
        return new QueryChargeStatusRequest(String.valueOf(orderNo), 1);
    }

    public static QueryChargeStatusRequest queryShipper(String orderNo){//查充值
        return new QueryChargeStatusRequest(String.valueOf(orderNo), 5);
    }

}
