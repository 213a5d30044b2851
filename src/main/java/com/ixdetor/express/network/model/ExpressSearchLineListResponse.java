/*
 * Line search response for searchLineList and searchRecommend: a page of LineListData with paging
 * ints and an extension that carries a picture URL.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressSearchLineListResponse {
    public Extension extension;

    public class Extension{
        public String showPictureUrl;
    }

    @SerializedName("hasNext")
    public int hasNext;

    @SerializedName("nextPageNo")
    public int nextPageNo;

    @SerializedName("pageNo")
    public int pageNo;

    @SerializedName("pageSize")
    public int pageSize;

    public int totalCount;

    @SerializedName("dataList")
    public List<LineListData> dataList;

}
