/*
 * Response listing the integer values the server reports as existing and valid.
 */
package com.ixdetor.lib_common.network.response;

import java.util.List;

public class FilterExistResponse {

    /**
     * 存在的合法数字列表
     */
    public List<Integer> validList;
}
