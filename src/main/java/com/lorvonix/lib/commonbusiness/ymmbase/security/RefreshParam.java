package com.lorvonix.lib.commonbusiness.ymmbase.security;

import java.io.Serializable;

/**
 * 刷新加密策略的参数
 */
public class RefreshParam implements Serializable {

    private String key;
    private String path;
    private String overload;
    // 0: 公共部分，1: 指定 key 的策略，未下发时为 -1
    private int aim = -1;
    private int oldPolicyNumber;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public String getOverload() {
        return overload;
    }

    public int getAim() {
        return aim;
    }

    public int getOldPolicyNumber() {
        return oldPolicyNumber;
    }

    public static class Builder {
        private RefreshParam param = new RefreshParam();

        public Builder setKey(String key) {
            param.key = key;
            return this;
        }

        public Builder setPath(String path) {
            param.path = path;
            return this;
        }

        public Builder setOverload(String overload) {
            param.overload = overload;
            return this;
        }

        public Builder setAim(int aim) {
            param.aim = aim;
            return this;
        }

        public Builder setOldPolicyNumber(int oldPolicyNumber) {
            param.oldPolicyNumber = oldPolicyNumber;
            return this;
        }

        public RefreshParam build() {
            return param;
        }
    }
}
