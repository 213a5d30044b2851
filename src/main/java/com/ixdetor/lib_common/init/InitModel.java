package com.ixdetor.lib_common.init;

/**
 * 默认配置，以 JSON 缓存在 SimpCache 的 "app_default_config" 中
 */
public class InitModel {

    /**
     * 提示改价的最低限价
     */
    public int cargoPriceFloor;

    /**
     * 客服电话
     */
    public String customPhone;

    /**
     * 用户协议、隐私协议地址
     */
    public String agreementUser;
    public String agreementService;

    /**
     * 图片服务域名
     */
    public String ossDomain;

    /**
     * H5 页面地址
     */
    public String frontPageUrl;

    /**
     * 分享用的 logo 地址
     */
    public String shipperShareLogo;

    /**
     * 发货时重量(吨)、体积(方)的提示上限
     */
    public double cargoWeightLimit;
    public double cargoVolumeLimit;
}
