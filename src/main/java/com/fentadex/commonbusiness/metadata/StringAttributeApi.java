/*
 * Keeps an insertion-ordered map from keys to string labels, which can be read by key or by
 * position. An optional Filter, set only by the two-argument constructor, drops keys once at
 * construction. It also rewrites each value as it is read by get, values, arrayValues, valueAt and
 * attributeBeans, while keys and keyAt return the raw keys. put stores values unfiltered, so the
 * filter runs again on every read.
 */
package com.fentadex.commonbusiness.metadata;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StringAttributeApi<K> implements AttributeApi<K, String> {
    protected LinkedHashMap<K, String> attributeMap = new LinkedHashMap<>();
    protected Filter<K, String> filter;

    public StringAttributeApi() {

    }

    /**
     * Copies the given map, so removing the ignored keys leaves the caller's map unchanged. Keys
     * added later with put are not checked against ignoreKeys.
     */
    public StringAttributeApi(LinkedHashMap<K, String> attributeMap, Filter<K, String> filter) {
        this.filter = filter;
        this.attributeMap = new LinkedHashMap<K, String>(attributeMap);
        if (filter != null) {
            List<K> ignoreKeys = filter.ignoreKeys();
            if (!CollectionUtil.isEmpty(ignoreKeys)) {
                for (K key : ignoreKeys) {
                    this.attributeMap.remove(key);
                }
            }
        }
    }

    @Override
    public void put(K key, String value) {
        attributeMap.put(key, value);
    }

    /**
     * Builds the full filtered value list on each call and returns the entry at pos. It returns
     * the empty string when pos is negative or not less than the size, for example 2 on a
     * two-entry map.
     */
    @Override
    public String valueAt(int pos) {
        List<String> values = values();
        if (pos >= 0 && pos < values.size()) {
            return values.get(pos);
        }
        return "";
    }

    /**
     * Walks the entries in insertion order, counting from 0. A pos outside that range, including a
     * negative one, returns null.
     */
    @Override
    public K keyAt(int pos) {
        int p = 0;
        Iterator<Map.Entry<K, String>> iterator = attributeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, String> entry = iterator.next();
            if (p++ == pos) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * A key that is missing or mapped to null falls back to valueIfKeyNotFound, and the filter is
     * applied to that fallback as well.
     */
    @Override
    public String get(K key, String valueIfKeyNotFound) {
        String value = (attributeMap.get(key) == null) ? valueIfKeyNotFound : attributeMap.get(key);
        return filter == null ? value : filter.modifyValue(key, value);
    }

    /**
     * Returns null for a missing key when there is no filter. With a filter, modifyValue receives
     * that null.
     */
    @Override
    public String get(K key) {
        String ret = attributeMap.get(key);
        if (filter != null) {
            ret = filter.modifyValue(key, ret);
        }
        return ret;
    }

    @Override
    public List<String> values() {
        List<String> ret = new ArrayList<>();
        for (Iterator<K> i = attributeMap.keySet().iterator(); i.hasNext(); ) {
            K state = i.next();
            if (filter != null)
                ret.add(filter.modifyValue(state, attributeMap.get(state)));
            else
                ret.add(attributeMap.get(state));
        }
        return ret;
    }

    /**
     * Uses the same order and filtering as values, but fills an array sized to the map.
     */
    @Override
    public String[] arrayValues() {
        String[] values = new String[attributeMap.size()];
        int i = 0;
        for (Iterator<K> it = attributeMap.keySet().iterator(); it.hasNext(); ) {
            K state = it.next();
            if (filter != null)
                values[i++] = filter.modifyValue(state, attributeMap.get(state));
            else
                values[i++] = attributeMap.get(state);
        }
        return values;
    }

    /**
     * Returns a new list of the keys, with no filter applied.
     */
    @Override
    public List<K> keys() {
        return new ArrayList<K>(attributeMap.keySet());
    }

    @Override
    public List<AttributeBean<K, String>> attributeBeans() {
        List<AttributeBean<K, String>> ret = new ArrayList<>();
        for (Iterator<K> i = attributeMap.keySet().iterator(); i.hasNext(); ) {
            K state = i.next();
            if (filter != null) {
                ret.add(new AttributeBean<>(state, filter.modifyValue(state, attributeMap.get(state))));
            } else {
                ret.add(new AttributeBean<>(state, attributeMap.get(state)));
            }
        }
        return ret;
    }

}
