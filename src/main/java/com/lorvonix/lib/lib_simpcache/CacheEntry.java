/*
 * Holds a cached string with its save time in epoch milliseconds and checks whether a given age
 * has passed.
 */
package com.lorvonix.lib.lib_simpcache;

public class CacheEntry {
    public String data;
    public long saveTime;

    public CacheEntry(){}

    public CacheEntry(String data, long saveTime) {
        this.data = data;
        this.saveTime = saveTime;
    }

    public boolean isExpired(long expiredTime) {
        return System.currentTimeMillis() - saveTime > expiredTime;
    }

}
