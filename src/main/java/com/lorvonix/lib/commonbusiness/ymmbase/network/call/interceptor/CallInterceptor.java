package com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor;

import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallProcedure;

/**
 * Call 执行前后的拦截器，返回值交给下一个拦截器
 */
public interface CallInterceptor {
    <T> CallProcedure<T> intercept(CallProcedure<T> callProcedure);
}
