package com.ixdetor.lib_common.init;

import java.util.List;

/**
 * 目录字典，以 JSON 缓存在 SimpCache 的 "all_info_config" 中
 */
public class AllInfo {

    /**
     * 货物类型
     */
    public List<String> cargoType;

    /**
     * 货物名称
     */
    public List<String> cargoName;

    /**
     * 包装方式
     */
    public List<String> cargoPackageType;

    /**
     * 备注标签
     */
    public List<String> remarkTags;
}
