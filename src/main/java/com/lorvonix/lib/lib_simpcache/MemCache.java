/*
 * Holds one process-wide map from integrated keys to values, shared by all cache editors. It is
 * backed by ConcurrentHashMap, so calls from different threads are allowed, but null keys and
 * values are rejected.
 */
package com.lorvonix.lib.lib_simpcache;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MemCache {
    private Map<String, Object> CACHE = new ConcurrentHashMap<>();
    private static MemCache INSTANCE = new MemCache();
    private MemCache() {

    }

    public static MemCache get() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        CACHE.put(key, value);
    }

    @Nullable
    public <T> T get(String key) {
        // The cast is unchecked; a wrong T surfaces as ClassCastException where the caller uses
        // the value.
        T value = (T) CACHE.get(key);
        if (value != null) {
            Log.d("Simp","hit mem cache");
        }
        return value;
    }

    public void remove(String key) {
        CACHE.remove(key);
    }

}
