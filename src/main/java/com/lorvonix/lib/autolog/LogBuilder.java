/*
 * Collects key-value pairs and turns them into a timestamped LogInfo.
 */
package com.lorvonix.lib.autolog;

import java.util.HashMap;

/**
 * 构造 LogInfo；值以 String.valueOf 存入，null 值不存
 */
public class LogBuilder {

    private final HashMap<String, String> data = new HashMap<>();

    public LogBuilder put(String key, Object value) {
        if (key != null && value != null) {
            // A repeated key keeps the last value; e.g. put("n", 3) stores "3".
            data.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * 时间戳取 build 时刻，每次 build 得到独立的数据副本
     */
    public LogInfo build() {
        // The copy lets the builder be reused without changing logs already built.
        return new LogInfo(Timer.DEFAULT.currentTimeMills(), new HashMap<>(data));
    }
}
