/*
 * One page of line history, adding a hasNext flag, the next page number and the entry list to the
 * fields inherited from BaseLine.
 */
package com.ixdetor.lib_common.network.response;

import com.ixdetor.lib_common.model.BaseLine;
import com.ixdetor.lib_common.model.LineHisInfo;

import java.util.List;

public class QueryLineHisResponse extends BaseLine {

    /**
     * 是否有下一页
     */
    public int hasNext;


    /**
     * 下一页第几页
     */
    public int nextPageNo;

    /**
     * 历史线路列表
     */
    public List<LineHisInfo> dataList;
}
