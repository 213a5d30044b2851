/*
 * Gson model with userType and isRegist ints, both 0 when the key is absent.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

public class SmsCode{

    @SerializedName("userType")
    public int userType;
    @SerializedName("isRegist")
    public int isRegist;
}
