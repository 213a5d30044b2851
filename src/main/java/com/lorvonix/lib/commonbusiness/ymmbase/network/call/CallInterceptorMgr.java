/*
 * Process-wide holder of one Proxy that supplies the interceptor lists for before and after a call
 * executes. configCallInterceptors replaces it, getProxy reads it, and the volatile field lets
 * other threads see the newest value.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.CallInterceptor;

import java.util.List;

/**
 * 全局的 Call 拦截器配置，未配置时 YmmRealCall 直接执行
 */
public class CallInterceptorMgr {

    private static volatile Proxy sProxy;

    public static Proxy getProxy() {
        return sProxy;
    }

    public static void configCallInterceptors(Proxy proxy) {
        sProxy = proxy;
    }

    public interface Proxy {
        List<CallInterceptor> afterCallExecuteInterceptors();

        List<CallInterceptor> beforeCallExecuteInterceptor();
    }
}
