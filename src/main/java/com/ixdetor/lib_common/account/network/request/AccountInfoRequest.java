/*
 * Request body for the account-info call, serialized by Gson as {"type": value}.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class AccountInfoRequest {
    @SerializedName("type")
    private String type;

    public AccountInfoRequest(String type) {
        this.type = type;
    }
}
