/*
 * Creates an object of type T from the name string passed to create.
 */
package com.lorvonix.lib.autolog.framework;

/**
 * 按名称创建对象
 */
public interface Factory<T> {

    T create(String name);
}
