/*
 * Paged line-history request; latitude and longitude are boxed Doubles, so either may be null.
 */
package com.ixdetor.lib_common.network.request;

public class QueryLineHisRequest {

    /**
     * 纬度
     */
    public Double latitude;
    /**
     * 经度
     */
    public Double longitude;

    /**
     * 请求第几页的数据
     */
    public int pageNo;
    /**
     * 每页数量
     */
    public int pageSize;
}
