package com.ixdetor.lib_common.ui.model;

/**
 * @ClassName: AssignParams.java
 * @Description: 分配参数
 */

public class AssignParams {
    /**
     * Ids are longs that default to 0 when unset.
     */
    public long cargoId;//货源id
    public long componyId;//物流公司id
    public long lineId;//线路id
}
