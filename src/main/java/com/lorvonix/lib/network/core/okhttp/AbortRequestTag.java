/*
 * Immutable pair of a code and a message. There are no setters, so getCode and getMessage return
 * exactly what the constructor received.
 */
package com.lorvonix.lib.network.core.okhttp;

/**
 * @description: 请求的tag为此类型时，BaseInterceptor不再发出请求，直接以此code和message返回
 */

public class AbortRequestTag {

    private int code;

    private String message;

    public AbortRequestTag(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
