/*
 * Sequential reader contract: read yields the next item, reset rewinds, close releases it.
 */
package com.lorvonix.lib.autolog.storage;

/**
 * 顺序读取，读完返回 null
 */
public interface Reader<T> {

    T read();

    /**
     * 回到开头
     */
    void reset();

    void close();
}
