/*
 * Same shape as SmsCode: userType and isRegist ints that are 0 when absent.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

public class VoiceCode {

    @SerializedName("userType")
    public int userType;
    @SerializedName("isRegist")
    public int isRegist;
}
