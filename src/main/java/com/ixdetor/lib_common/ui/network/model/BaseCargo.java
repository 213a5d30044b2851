/*
 * Holds the cargo fields shared by NewCargo and ExistCargo. cargoNumber is a boxed Integer, so it
 * can be null while the other numbers default to zero.
 */
package com.ixdetor.lib_common.ui.network.model;

public class BaseCargo {
    public long       deliveryTime;       // 送达时间
    public Integer    cargoNumber;       // 货物件数
    public double     volume;                 // 货物体积
    public double     weight;                 // 货物重量
    public String     deliveryAddress;        // 收货地址
    public String     freight;                // 运费

    public String     cargoType;                // 货物类型

    //以上字段 新建货源和带发库都有的字段


    public String cargoName;
    public String cargoPackageType;
    public String remark;

}
