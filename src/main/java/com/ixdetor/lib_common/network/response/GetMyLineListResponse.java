/*
 * One page of the user's lines with its paging fields, plus a draft read from the JSON key
 * extension.
 */
package com.ixdetor.lib_common.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixdetor.lib_common.ui.model.DraftModel;
import com.ixdetor.lib_common.ui.model.MyLine;

import java.util.List;

/**
 * hasNext is an int flag, not a boolean, and nextPageNo gives the page number to ask for next.
 */
public class GetMyLineListResponse {
    /**
     * 数据体
     */
    public List<MyLine> dataList;

    /**
     * 当前页码
     */
    public int pageNo;

    /**
     * 每页数据条数
     */
    public int pageSize;

    /**
     * 是否有下一页
     */
    public int hasNext;

    /**
     * 下一页第几页
     */
    public int nextPageNo;

    /**
     * 草稿
     */
    @SerializedName("extension")
    public DraftModel draftModel;
}
