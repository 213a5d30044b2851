/*
 * Starts the configuration refresh by calling ConfigUpdateUtil.updateConfig.
 */
package com.ixdetor.lib_common.init;

import android.content.Context;

import com.ixdetor.lib_common.utils.ConfigUpdateUtil;

/**
 * 拉取默认配置和目录字典，结果写入缓存并通过 EventBus 通知
 */
public class InitConfigService {

    public static void initConfig(Context context) {
        ConfigUpdateUtil.updateConfig();
    }
}
