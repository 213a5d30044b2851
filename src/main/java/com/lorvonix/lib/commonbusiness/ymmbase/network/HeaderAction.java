/*
 * Action run with a value of type T through act.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

/**
 * 响应头出现时执行的动作
 */
public interface HeaderAction<T> {
    void act(T t);
}
