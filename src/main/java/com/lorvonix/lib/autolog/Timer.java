/*
 * Clock for log timestamps; DEFAULT uses the system wall clock.
 */
package com.lorvonix.lib.autolog;

/**
 * 日志时间来源
 */
public interface Timer {

    Timer DEFAULT = new Timer() {
        @Override
        public long currentTimeMills() {
            return System.currentTimeMillis();
        }
    };

    long currentTimeMills();
}
