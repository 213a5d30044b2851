/*
 * Request body carrying the phone number that an SMS login code is requested for.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class GetSmsCodeRequest {
    @SerializedName("phone")
    private String phone;

    public GetSmsCodeRequest(String phone) {
        this.phone = phone;
    }
}
