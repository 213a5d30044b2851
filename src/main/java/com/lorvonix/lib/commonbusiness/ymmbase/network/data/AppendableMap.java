/*
 * Wraps an existing map and forwards every Map operation to it, adding a chainable append so
 * several entries can be put in one expression. The wrapped map is held by reference, not copied.
 * Writes through this wrapper and through the original map are seen by both, and the key, value
 * and entry views are the wrapped map's own.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.data;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AppendableMap<K, V> implements Map<K, V> {
    private Map<K, V> actualMap;

    public AppendableMap(Map<K, V> actualMap) {
        this.actualMap = actualMap;
    }

    /**
     * Works like put but returns this instead of the previous value. For example, new
     * AppendableMap<>(new HashMap<>()).append("a", 1).append("b", 2) leaves size() at 2.
     */
    public AppendableMap<K, V> append(K key, V value) {
        put(key, value);
        return this;
    }

    @Override
    public int size() {
        return actualMap.size();
    }

    @Override
    public boolean isEmpty() {
        return actualMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return actualMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return actualMap.containsValue(value);
    }

    @Override
    public V get(Object key) {
        return actualMap.get(key);
    }

    @Override
    public V put(K key, V value) {
        return actualMap.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return actualMap.remove(key);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        actualMap.putAll(map);
    }

    @Override
    public void clear() {
        actualMap.clear();
    }

    @NonNull
    @Override
    public Set<K> keySet() {
        return actualMap.keySet();
    }

    @NonNull
    @Override
    public Collection<V> values() {
        return actualMap.values();
    }

    @NonNull
    @Override
    public Set<Entry<K, V>> entrySet() {
        return actualMap.entrySet();
    }
}
