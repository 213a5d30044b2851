/*
 * Response to adding a line: the new line id and a jump URL.
 */
package com.ixdetor.lib_common.network.response;

public class AddLineResponse {

    /**
     * 线路编号
     */
    public String lineId;

    /**
     * 跳转链接
     */
    public String jumpUrl;
}
