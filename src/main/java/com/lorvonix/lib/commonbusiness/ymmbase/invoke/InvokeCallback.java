/*
 * Receives the result of an Invoke together with the Invoke that produced it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * Invoke 的结果回调
 */
public interface InvokeCallback<Result> {
    void onResult(Invoke<?, Result> invoke, Result result);
}
