/*
 * Holds the trade number returned by AccountApi.deposit.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

public class DepositResp {

    @SerializedName("tradeNo")
    //交易号
    public String tradeNo;
}
