/*
 * Request body with one integer "type" field for Gson; createRequest is a static shorthand for the
 * constructor.
 */
package com.fentadex.commonbusiness.requests;

import com.google.gson.annotations.SerializedName;

public class TypeRequest {

    @SerializedName("type")
    public int type;

    public TypeRequest(int type) {
        this.type = type;
    }

    public static TypeRequest createRequest(int type) {
        return new TypeRequest(type);
    }
}
