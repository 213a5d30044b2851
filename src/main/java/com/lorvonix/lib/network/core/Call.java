/*
 * Contract for a request handle: execute blocks until a response arrives, enqueue runs
 * asynchronously and can be tied to a page's lifetime, and clone gives a new call for the same
 * request.
 */
package com.lorvonix.lib.network.core;

import com.lorvonix.lib.network.core.okhttp.Request;

import java.io.IOException;

/**
 * @description: 请求call，包装retrofit2.Call
 * @menu: 核心
 */

public interface Call<T> extends Cloneable {

    /**
     * 同步执行
     */
    Response<T> execute() throws IOException;

    /**
     * 异步执行
     */
    void enqueue(Callback<T> callback);

    /**
     * 异步执行，并绑定 Activity / Fragment 的生命周期，页面销毁时取消请求
     */
    void enqueue(Object liveView, Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
