/*
 * Maps a Throwable to the Throwable to propagate in its place.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/**
 * 异常拦截转换，不能抛出异常
 */
public interface IExceptionInterceptor {
    Throwable intercept(Throwable throwable);
}
