/*
 * Function from one argument of type T to a result of type R.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.data;

/**
 * 单参数函数
 */
public interface Func1<T, R> {
    R apply(T t);
}
