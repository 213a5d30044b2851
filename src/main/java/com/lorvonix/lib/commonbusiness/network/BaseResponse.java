/*
 * Gson base model for business responses: result binds to JSON key code or result, errorMsg to msg
 * or errorMsg.
 */
package com.lorvonix.lib.commonbusiness.network;

import com.google.gson.annotations.SerializedName;

/**
 * 业务响应基类：服务端返回 {code, msg, data}，code 为 10000 表示成功。
 * 子类按需声明 data 等字段。
 */
public class BaseResponse {

    @SerializedName(value = "code", alternate = {"result"})
    private int result;

    @SerializedName(value = "msg", alternate = {"errorMsg"})
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
