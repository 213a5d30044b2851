/*
 * Wraps one integer, configVersion, which Gson maps under the key configVersion. getDefault
 * returns version 100, and the setter lets loaded data replace it.
 */
package com.lorvonix.lib_config_center.configs;

import com.google.gson.annotations.SerializedName;

public class CommConfig {
    @SerializedName("configVersion")
    private int configVersion;

    public CommConfig(int configVersion) {
        this.configVersion = configVersion;
    }

    public static CommConfig getDefault() {
        return new CommConfig(100);
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

}
