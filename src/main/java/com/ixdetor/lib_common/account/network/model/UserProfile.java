/*
 * Result of AccountApi.loginRegister: a token string plus the nested UserInfo.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile{

    @SerializedName("token")
    public String token;
    @SerializedName("userInfo")
    public UserInfo userInfo;
}
