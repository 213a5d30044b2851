/*
 * One page of cargo history: the cargo entries, an int hasNext flag and the next page number.
 */
package com.ixdetor.lib_common.network.response;

import com.ixdetor.lib_common.model.CargoListData;

import java.util.List;

public class QueryCargoHisResponse {

    /**
     * 是否有下一页
     */
    public int hasNext;

    /**
     * 下一页第几页
     */
    public int nextPageNo;

    /**
     * 历史货源列表
     */
    public List<CargoListData> list;
}
