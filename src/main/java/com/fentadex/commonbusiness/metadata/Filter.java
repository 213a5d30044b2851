/*
 * Filter for an attribute table that lists keys to drop and rewrites a value when it is read.
 */
package com.fentadex.commonbusiness.metadata;

import java.util.List;

/**
 * 属性表过滤器：去掉部分键，读取时改写显示值
 */
public interface Filter<K, V> {

    List<K> ignoreKeys();

    V modifyValue(K key, V oldV);
}
