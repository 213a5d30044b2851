/*
 * Condition tested on a value of type T; pass gives the verdict.
 */
package com.lorvonix.lib.autolog.framework;

/**
 * 过滤条件
 */
public interface Filter<T> {

    boolean pass(T t);
}
