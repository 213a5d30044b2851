/*
 * Paged wrapper around ExpressItemInfo items, with the page number, page size and total count as
 * the server sends them.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressListInfo {
    @SerializedName("dataList")
    public List<ExpressItemInfo> dataList;
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("totalCount")
    public int totalCount;
}
