package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Returned by prePay. prepayResult is kept as one raw string and is not parsed here.
 */
public class PrePayResp {

    @SerializedName("prepayResult")
    //data For WeiXin and Alipay
    public String prepayResult;
}
