/*
 * Maps an object to the data logged for it.
 */
package com.lorvonix.lib.autolog.composer;

/**
 * 由对象得到日志中的数据
 */
public interface ObjComposer<T> {

    Object compose(T obj);
}
