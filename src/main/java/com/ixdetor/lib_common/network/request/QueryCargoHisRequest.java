package com.ixdetor.lib_common.network.request;

/**
 * 查询历史货源传参
 */
public class QueryCargoHisRequest {

    /**
     * 请求第几页的数据
     */
    public int pageNo;
    /**
     * 每页数量
     */
    public int pageSize;
}
