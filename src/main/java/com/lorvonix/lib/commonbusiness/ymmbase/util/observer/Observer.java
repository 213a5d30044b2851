/*
 * Observer callback; getObserverType selects which notifications update receives.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.observer;

/**
 * 观察者，类型 1 接收全部通知
 */
public interface Observer {

    int getObserverType();

    void update(int type, Object object);
}
