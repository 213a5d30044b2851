/*
 * Generic response that adds a typed info payload to the fields inherited from BaseResponse.
 */
package com.fentadex.commonbusiness.requests;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 数据放在 info 字段里的响应
 */
public class InfoBaseResponse<T> extends BaseResponse {

    @SerializedName("info")
    public T info;
}
