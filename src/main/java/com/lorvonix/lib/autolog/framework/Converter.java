/*
 * Converts a value of type F into a value of type T through convert.
 */
package com.lorvonix.lib.autolog.framework;

/**
 * 类型转换
 */
public interface Converter<F, T> {

    T convert(F from);
}
