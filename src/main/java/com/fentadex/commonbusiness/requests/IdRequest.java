/*
 * Request body carrying a single id, which Gson serializes under the key id.
 */
package com.fentadex.commonbusiness.requests;

import com.google.gson.annotations.SerializedName;

/**
 * 包含有id的请求Object
 */
public class IdRequest {

    @SerializedName("id")
    public long id;

    public IdRequest(long id) {
        this.id = id;
    }
}
