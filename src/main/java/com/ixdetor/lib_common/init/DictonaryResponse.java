/*
 * Response type whose "data" JSON object Gson maps onto AllInfo, next to the BaseResponse fields.
 */
package com.ixdetor.lib_common.init;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 目录字典接口的返回
 */
public class DictonaryResponse extends BaseResponse {

    @SerializedName("data")
    public AllInfo allInfo;
}
