/*
 * Mutable state passed through CallInterceptor chains for one request: the retrofit call, its
 * response or throwable, and start and end wall-clock times.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import com.lorvonix.lib.network.core.Response;

import retrofit2.Call;

/**
 * 一次请求在拦截器之间传递的状态：原始 call、响应或异常、执行耗时
 */
public class CallProcedure<T> {

    private Call call;
    private Response<T> response;
    private Throwable throwable;
    private long startTime;
    private long endTime;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public Response<T> getResponse() {
        return response;
    }

    public void setResponse(Response<T> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        endTime = System.currentTimeMillis();
    }

    /**
     * 毫秒，markStart 与 markEnd 之间的时间
     */
    public long getExecuteTime() {
        // Meaningful only after markStart then markEnd; with markStart alone endTime is 0, so the
        // result is negative.
        return endTime - startTime;
    }
}
