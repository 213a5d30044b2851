/*
 * Receiving end for data of type T; a Source stores one and passes it to onConsumer.
 */
package com.lorvonix.lib.autolog.framework;

/**
 * 数据的接收方
 */
public interface Consumer<T> {

    void accept(T t);
}
