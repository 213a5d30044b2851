/*
 * Sequential writer contract for items of type T, ended by close.
 */
package com.lorvonix.lib.autolog.storage;

/**
 * 顺序写入，close 后写入生效
 */
public interface Writer<T> {

    void write(T obj);

    void close();
}
