/*
 * Request body that Gson serialises as a single "orderId" field of whatever type T the caller
 * picks.
 */
package com.fentadex.commonbusiness.requests;

import com.google.gson.annotations.SerializedName;

/**
 * 包含有orderId的请求Object
 */
public class OrderIdRequest<T>{

    @SerializedName("orderId")
    public T orderId;

    public OrderIdRequest(T orderId) {
        this.orderId = orderId;
    }
}
