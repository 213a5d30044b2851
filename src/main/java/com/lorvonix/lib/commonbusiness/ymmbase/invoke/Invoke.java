/*
 * Operation started by an invoker, with or without a result callback; getResult returns the
 * result.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * 由调用者 Invoker 发起，得到一个 Result
 */
public interface Invoke<Invoker, Result> {

    void invoke(Invoker invoker);

    void invoke(Invoker invoker, InvokeCallback<Result> callback);

    Result getResult();
}
