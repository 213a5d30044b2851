/*
 * Log filter that carries a version string fixed at construction and read with getVersion.
 */
package com.lorvonix.lib.autolog;

import com.lorvonix.lib.autolog.framework.Filter;

/**
 * 带版本号的日志过滤器
 */
public abstract class VersionedFilter implements Filter<LogInfo> {

    private String version;

    public VersionedFilter(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
