/*
 * Single-method conversion that maps one T value to an R.
 */
package com.fentadex.logistics.verify.toolkit;

/**
 * 由T得到R的转换
 */
public interface OF<T, R> {
    R of(T t);
}
