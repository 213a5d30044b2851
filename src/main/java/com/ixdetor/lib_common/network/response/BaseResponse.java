/*
 * Serializable reply envelope: an integer code, its message, and a typed data payload.
 */
package com.ixdetor.lib_common.network.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    /**
     * 返回码，msg为对应信息
     */
    public int code;

    public String msg;

    public T data;
}
