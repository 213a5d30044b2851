/*
 * Request body for submitting an SMS verification code. The code and its source are sent as
 * "userVerifyCode" and "verificationSource", and the business id goes to BaseDefenseRequest.
 */
package com.fentadex.commonbusiness.defense;

import com.google.gson.annotations.SerializedName;

class VerifyCodeRequest extends BaseDefenseRequest {
    @SerializedName("userVerifyCode")
    private String userVerifyCode;
    @SerializedName("verificationSource")
    private String verificationSource;

    public VerifyCodeRequest(int business, String code, String source) {
        super(business);
        this.userVerifyCode = code;
        this.verificationSource = source;
    }
}
