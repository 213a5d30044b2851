/*
 * Thin wrapper around a Retrofit response. It exposes the success flag, body and HTTP status by
 * delegating to the wrapped response, and hands out the raw response for anything else.
 */
package com.lorvonix.lib.network.core;

/**
 * @description: 请求返回，包装retrofit2.Response
 * @menu: 核心
 */

public class Response<T> {

    /**
     * Every accessor delegates to this field, so it must be non-null.
     */
    private retrofit2.Response<T> rawResponse;

    public Response(retrofit2.Response<T> rawResponse) {
        this.rawResponse = rawResponse;
    }

    /**
     * http code 是否在 [200..300)
     */
    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    /**
     * Retrofit returns null here for unsuccessful responses.
     */
    public T body() {
        return rawResponse.body();
    }

    public int code() {
        return rawResponse.code();
    }

    public retrofit2.Response<T> getRawResponse() {
        return rawResponse;
    }
}
