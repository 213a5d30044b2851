/*
 * Login/register request body filled through public fields: phone and captcha, plus channel and
 * latitude and longitude, which are sent as strings.
 */
package com.ixdetor.lib_common.account.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 登录/注册 request
 */
public class LoginRegisterRequest {
    @SerializedName("channel")
    public String channel;
    @SerializedName("phone")
    public String phone;
    @SerializedName("captcha")
    public String captcha;
    @SerializedName("lat")
    public String lat;
    @SerializedName("lon")
    public String lon;

}
