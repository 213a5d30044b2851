/*
 * Ordered key-to-value table with lookups by key or by insertion position, plus list, array and
 * AttributeBean snapshots of its entries.
 */
package com.fentadex.commonbusiness.metadata;

import java.util.List;

/**
 * 有序的属性表（键到显示值），位置按插入顺序
 */
public interface AttributeApi<K, V> {

    void put(K key, V value);

    V valueAt(int pos);

    K keyAt(int pos);

    V get(K key, V valueIfKeyNotFound);

    V get(K key);

    List<V> values();

    String[] arrayValues();

    List<K> keys();

    List<AttributeBean<K, V>> attributeBeans();
}
