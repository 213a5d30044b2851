/*
 * Response type whose "data" JSON object Gson maps onto InitModel, next to the BaseResponse
 * fields.
 */
package com.ixdetor.lib_common.init;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 默认配置接口的返回
 */
public class InitResponse extends BaseResponse {

    @SerializedName("data")
    public InitModel initModel;
}
