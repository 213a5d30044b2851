/*
 * Holds a duration as an amount and its TimeUnit, such as 15 and SECONDS. Both are fixed at
 * construction.
 */
package com.lorvonix.lib.network.core;

import java.util.concurrent.TimeUnit;

/**
 * @description: 超时时间
 * @menu: 请求配置
 */

public class Timeout {

    private long time;

    private TimeUnit timeUnit;

    public Timeout(long time, TimeUnit timeUnit) {
        this.time = time;
        this.timeUnit = timeUnit;
    }

    public long getTime() {
        return time;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }
}
