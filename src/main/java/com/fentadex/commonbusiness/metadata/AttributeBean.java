/*
 * Mutable key-value pair with public fields, used to hand out the entries of an attribute table.
 */
package com.fentadex.commonbusiness.metadata;

/**
 * 属性表中的一项
 */
public class AttributeBean<K, V> {

    public K key;
    public V val;

    public AttributeBean(K key, V val) {
        this.key = key;
        this.val = val;
    }
}
