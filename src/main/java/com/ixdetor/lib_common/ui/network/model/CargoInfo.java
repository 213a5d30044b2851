package com.ixdetor.lib_common.ui.network.model;

import com.ixdetor.lib_common.model.BaseLine;

/**
 * Comment: 货源信息
 */

public class CargoInfo extends BaseLine {
    /**
     * These reuse BaseCargo field names with other types: cargoNumber is a String, freight a long,
     * and cargoType an int. Copy values by converting, not by plain assignment.
     */
    public long deliveryTime;       // 送达时间
    public String cargoNumber;       // 货物件数
    public double weight;                 // 货物重量
    public String deliveryAddress;        // 收货地址
    public long freight;                // 运费
    public int cargoType;             // 货物类型
    public String cargoTypeDesc;             // 货物类型描述

    public String cargoName;                // 货物名称
    public double   volume;  //体积
    public String cargoPackageType;    //打包方式
    public String      remark;  //备注
}
