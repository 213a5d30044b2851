/*
 * Request body carrying the phone number that a voice login code is requested for.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

public class GetVoiceCodeRequest {
    @SerializedName("phone")
    private String phone;

    public GetVoiceCodeRequest(String phone) {
        this.phone = phone;
    }
}
