package com.ixdetor.lib_common.model;

/**
 * @Description:货源详情信息
 */
public class CagroAgainInfo extends BaseCity {
    /**
     * The route codes come from BaseCity. These fields describe the cargo itself.
     */
    public String cargoName;//货物名
    public int cargoType;//货物类型
    public String cargoTypeDesc;//货物类型描述
    public int cargoNumber;//货物数量
    public String cargoPackageType;//包装类型
    public double weight;//重量
    public String weightDesc;//重量描述
    public double volume;//体积
    public String volumeDesc;//体积描述
    public int freight;//运费
    public String remark;//备注
}
