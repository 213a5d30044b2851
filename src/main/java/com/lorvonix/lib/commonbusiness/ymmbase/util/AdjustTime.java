/*
 * Keeps one server-time sample tied to the elapsedRealtime clock, so later reads advance with
 * device uptime and ignore changes to the wall clock.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.os.SystemClock;

/**
 * 以服务端时间校准的当前时间
 */
public class AdjustTime {

    private static long sServerTime;
    private static long sMarkMS;
    private static long sCostNS = Long.MAX_VALUE;

    /**
     * @param serverTime 服务端时间（毫秒）
     * @param markMS     请求往返中点的 SystemClock.elapsedRealtime()
     * @param costNS     往返耗时的一半（纳秒），耗时越短越准，只保留最准的一次
     */
    public static synchronized void set(long serverTime, long markMS, long costNS) {
        // The first sample is always stored because sServerTime is still 0; a later sample with
        // equal cost replaces the earlier one.
        if (sServerTime == 0 || costNS <= sCostNS) {
            sServerTime = serverTime;
            sMarkMS = markMS;
            sCostNS = costNS;
        }
    }

    /**
     * 校准后的当前时间（毫秒），未校准时为本机时间
     */
    public static synchronized long get() {
        if (sServerTime == 0) {
            return System.currentTimeMillis();
        }
        // Example: server time 1,000,000 marked at elapsed 5,000 and read at elapsed 7,500 gives
        // 1,002,500.
        return sServerTime + (SystemClock.elapsedRealtime() - sMarkMS);
    }
}
