/*
 * Body posted by assignExistCargo; alongside the AssignNewCargoRequest fields it also carries
 * lineOwnerId, and any int left unset is sent as 0.
 */
package com.ixdetor.lib_common.ui.network.request;

import com.ixdetor.lib_common.ui.network.model.ExistCargo;

public class AssignExistCargoRequest {
    public ExistCargo cargo;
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
     * 线路货主ID
     */
    public String lineOwnerId;
    /**
     * 是否符合时效
     */
    public int punctuality;
}
