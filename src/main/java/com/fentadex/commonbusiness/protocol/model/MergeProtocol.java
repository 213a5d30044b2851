/*
 * Gson model of one protocol to sign, holding its display name and the address of its text.
 */
package com.fentadex.commonbusiness.protocol.model;

import com.google.gson.annotations.SerializedName;

/**
 * 待签署的一份用户协议
 */
public class MergeProtocol {

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
