/*
 * Turns an object of type T into the text written into a log entry.
 */
package com.lorvonix.lib.autolog.composer;

/**
 * 由对象得到日志中的文字
 */
public interface StrComposer<T> {

    String compose(T obj);
}
