/*
 * Mutable per-request record filled by an interceptor: millisecond timestamps taken from the
 * monotonic System.nanoTime clock, ids, URL, thrown error and status codes.
 */
package com.lorvonix.lib.commonbusiness.network.statistics;

import java.util.concurrent.TimeUnit;

public class HttpStatistics {

    // 请求 id
    private String requestId;
    // 请求时间
    private long requestStartTime = 0;
    // 执行完成时间
    private long requestExecutedTime = 0;
    // 执行函数抛出的异常
    private Throwable t;

    /**
     * Defaults to 0; only setBizResultCode changes it.
     */
    private int bizResultCode;

    private String id;
    private String url;

    // 状态码，默认 -1
    private int ymmErrorCode = -1;

    public HttpStatistics(String url) {
        this.url = url;
    }

    public void requestStart() {
        requestStartTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    public void requestExecuted() {
        requestExecutedTime =
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    /**
     * Duration in ms as end minus start, e.g. start 1000 and executed 1250 give 250, and 0 if
     * neither stamp was taken; only the difference means anything, since nanoTime has no fixed
     * origin.
     */
    public long executeTime() {
        return requestExecutedTime - requestStartTime;
    }

    /**
     * Stores an externally measured duration by zeroing the start, so executeTime() then returns
     * time unchanged.
     */
    public void executeTime(long time) {
        requestStartTime = 0;
        requestExecutedTime = time;
    }

    public Throwable throwable() {
        return t;
    }

    public int ymmErrorCode() {
        return ymmErrorCode;
    }

    public void ymmErrorCode(int ymmErrorCode) {
        this.ymmErrorCode = ymmErrorCode;
    }

    public void throwable(Throwable t) {
        this.t = t;
    }

    public String id() {
        return id;
    }

    public void id(String id) {
        this.id = id;
    }

    public String url() {
        return url;
    }

    public void url(String url) {
        this.url = url;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getBizResultCode() {
        return bizResultCode;
    }

    public void setBizResultCode(int bizResultCode) {
        this.bizResultCode = bizResultCode;
    }
}
