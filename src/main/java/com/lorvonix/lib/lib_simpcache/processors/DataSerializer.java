/*
 * Converts a CacheEntry to a String and back; deserialize reverses serialize.
 */
package com.lorvonix.lib.lib_simpcache.processors;

import com.lorvonix.lib.lib_simpcache.CacheEntry;

/**
 * CacheEntry 串行化
 */
public interface DataSerializer {

    String serialize(CacheEntry entry);

    CacheEntry deserialize(String val);
}
