/*
 * Wraps a single okhttp3.Request, set at construction and returned unchanged by getRequest.
 */
package com.lorvonix.lib.network.core.okhttp;

/**
 * @description: 请求，包装okhttp3.Request
 */

public class Request {

    private okhttp3.Request request;

    public Request(okhttp3.Request request) {
        this.request = request;
    }

    public okhttp3.Request getRequest() {
        return request;
    }
}
