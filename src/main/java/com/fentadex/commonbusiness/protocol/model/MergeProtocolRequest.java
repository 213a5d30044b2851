/*
 * Request body asking which merged protocols need signing for a client type.
 */
package com.fentadex.commonbusiness.protocol.model;

import com.google.gson.annotations.SerializedName;

/**
 * 查询需要签署的合并协议
 */
public class MergeProtocolRequest {

    @SerializedName("client")
    private int client;

    public MergeProtocolRequest(int client) {
        this.client = client;
    }
}
