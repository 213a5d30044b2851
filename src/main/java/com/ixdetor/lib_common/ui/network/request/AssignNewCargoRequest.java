/*
 * Body posted by assignNewCargo: a NewCargo plus the delivery day, line and timing fields, with no
 * line owner id.
 */
package com.ixdetor.lib_common.ui.network.request;

import com.ixdetor.lib_common.ui.network.model.NewCargo;

public class AssignNewCargoRequest {
    public NewCargo cargo;
    /**
     * 卡货状态代码
     */
    public int dayTimeType;
    /**
     * 发货日期
     */
    public String deliveryDay;
    /**
     * 线路ID
     */
    public String lineId;
    /**
     * 是否符合时效
     */
    public int punctuality;
}
