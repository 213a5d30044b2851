/*
 * Holds one log's timestamp and its string map.
 */
package com.lorvonix.lib.autolog;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条日志：时间戳加键值数据
 */
public class LogInfo {

    private final long timestamp;
    private final HashMap<String, String> data;

    public LogInfo(long timestamp, HashMap<String, String> data) {
        this.timestamp = timestamp;
        // null becomes an empty map, so getData never returns null.
        this.data = data != null ? data : new HashMap<String, String>();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Map<String, String> getData() {
        // Returns the stored map itself, so callers can change this log's data.
        return data;
    }
}
