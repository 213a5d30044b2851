/*
 * Adapts an Android support LruCache to the MemoryCache interface, with every method passing
 * straight to the wrapped cache. The wrapped cache is either supplied ready-made, such as an
 * ObservableLruCache, or built from a size limit.
 */
package com.lorvonix.lib.storage.cache.impl;

import android.support.v4.util.LruCache;

import com.lorvonix.lib.storage.cache.MemoryCache;

public class LruMemoryCache<K, T> implements MemoryCache<K, T> {

    private LruCache<K, T> mAndroidLruCache;

    public LruMemoryCache(LruCache<K, T> androidCache) {
        this.mAndroidLruCache = androidCache;
    }

    /**
     * With LruCache's default per-entry size of one, this limit counts entries.
     */
    public LruMemoryCache(int mostItemsCount){
        mAndroidLruCache = new LruCache<>(mostItemsCount);
    }

    @Override
    public T put(K key, T value) {
        return mAndroidLruCache.put(key, value);
    }

    @Override
    public T get(K key) {
        return mAndroidLruCache.get(key);
    }

    @Override
    public T remove(K key) {
        return mAndroidLruCache.remove(key);
    }

    @Override
    public void clear() {
        mAndroidLruCache.evictAll();
    }

    @Override
    public int maxSize() {
        return mAndroidLruCache.maxSize();
    }

    @Override
    public int size() {
        return mAndroidLruCache.size();
    }
}
