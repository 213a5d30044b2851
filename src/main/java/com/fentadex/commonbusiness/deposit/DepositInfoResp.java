/*
 * Base response that carries the deposit status code directly, rather than nested in a
 * DepositInfo.
 */
package com.fentadex.commonbusiness.deposit;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 保证金信息接口的响应，depositStatus 取值见 DepositStatus（0 为未开通）
 */
public class DepositInfoResp extends BaseResponse {

    @SerializedName("depositStatus")
    public int depositStatus;
}
