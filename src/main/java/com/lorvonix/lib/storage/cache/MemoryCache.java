/*
 * Key-value cache held in memory, with a capacity (maxSize) and a current entry count.
 */
package com.lorvonix.lib.storage.cache;

/**
 * 内存缓存
 */
public interface MemoryCache<K, V> {

    /**
     * @return 被替换掉的旧值，没有时为null
     */
    V put(K key, V value);

    V get(K key);

    V remove(K key);

    void clear();

    int maxSize();

    int size();
}
