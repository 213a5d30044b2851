/*
 * Generic response that adds a list of T, read from the JSON key list, to BaseResponse's fields;
 * the list stays null when the key is absent.
 */
package com.fentadex.commonbusiness.requests;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

/**
 * 数据放在 list 字段里的响应
 */
public class ListBaseResponse<T> extends BaseResponse {

    @SerializedName("list")
    public List<T> list;
}
