package com.ixdetor.lib_common.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 获取货源列表传参
 */
public class CargoListRequest {
    /**
     * 请求第几页的数据
     */
    @SerializedName("pageNo")
    public int pageNo;
    /**
     * 货源类型
     */
    @SerializedName("type")
    public int type;
}
