/*
 * Contract with a pair of calls, activate and inactivate, made as a page turns on and off.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

/**
 * 随页面生命周期激活、失活的对象
 */
public interface LifeCycle {

    void activate();

    void inactivate();
}
