/*
 * Declares a generic callback that receives one value and returns nothing.
 */
package com.fentadex.logistics.intf;

/**
 * @description 消费者类，只负责读取数据，不会修改传入数据并且返回给调用方
 */

public interface Consumer<T> {
    void accept(T t);
}
