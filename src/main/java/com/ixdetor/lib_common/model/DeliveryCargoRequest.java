package com.ixdetor.lib_common.model;

public class DeliveryCargoRequest {

    public String cargoName;//货物名称
    public int cargoType;//货物类型-1:重货 2.轻货
    public int freight;//运费
    public String cargoPackageType;//包装类型
    /**
     * Integer rather than int, so the count can be left null instead of 0.
     */
    public Integer cargoNumber;//货物数量

    public double weight;//重量
    public double volume;//体积

    public String deliveryAddress;//提货地址
    public long deliveryTime;//提货时间
    public int departure;//出发地
    public int destination;//目的地

    public String remark;//备注信息
}
