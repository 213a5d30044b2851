/*
 * Request body listing the ids of the protocols the user signs.
 */
package com.fentadex.commonbusiness.protocol.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 签约合并协议
 */
public class SignUserProtocolRequest {

    @SerializedName("userProtocolList")
    private List<Long> userProtocolList;

    public SignUserProtocolRequest() {
    }

    /**
     * Stores the given list reference, so later changes to that list are serialized as well.
     */
    public void setUserProtocolList(List<Long> userProtocolList) {
        this.userProtocolList = userProtocolList;
    }
}
