/*
 * Single shared holder of the current OtherConfig. initialize sets it, and getOtherConfig fills in
 * the defaults lazily if initialize has not run.
 */
package com.lorvonix.lib_config_center;

import android.content.Context;

import com.lorvonix.lib_config_center.configs.OtherConfig;

/**
 * 配置中心：持有当前生效的配置，未初始化时使用各配置的默认值
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile OtherConfig otherConfig;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 载入配置；目前只有内置默认值
     */
    public void initialize(Context context) {
        this.otherConfig = OtherConfig.getDefault();
    }

    public OtherConfig getOtherConfig() {
        // Double-checked locking on the volatile field. The local copy saves a second volatile
        // read, and the recheck under the lock stops two threads from both installing defaults.
        OtherConfig config = otherConfig;
        if (config == null) {
            synchronized (this) {
                if (otherConfig == null) {
                    otherConfig = OtherConfig.getDefault();
                }
                config = otherConfig;
            }
        }
        return config;
    }
}
