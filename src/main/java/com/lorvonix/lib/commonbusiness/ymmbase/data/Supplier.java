/*
 * Supplies a value of type T through get.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.data;

/**
 * 提供一个值
 */
public interface Supplier<T> {
    T get();
}
