/*
 * Marks a call procedure as failed with NetworkNotConnectException when NetworkUtil reports no
 * usable network for the stored context, and otherwise passes it through unchanged.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkNotConnectException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallProcedure;
import com.lorvonix.lib.util.NetworkUtil;

/**
 * 检查网络状态
 *
 */
public class NetworkStateCheckInterceptor implements CallInterceptor {

    private Context ctx;

    public NetworkStateCheckInterceptor(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public <T> CallProcedure<T> intercept(CallProcedure<T> callProcedure) {
        // This only sets the throwable and still returns the procedure, so later stages decide
        // what to do with the failure.
        if (!NetworkUtil.isNetworkAvaible(ctx)) {
            //wrong network
            callProcedure.setThrowable(new NetworkNotConnectException());
        }
        return callProcedure;
    }
}
