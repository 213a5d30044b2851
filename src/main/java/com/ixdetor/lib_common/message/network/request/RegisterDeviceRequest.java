package com.ixdetor.lib_common.message.network.request;

import com.google.gson.annotations.SerializedName;

public class RegisterDeviceRequest {
    /**
     * 设备id
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * 推送token
     */
    @SerializedName("pushToken")
    public String pushToken;

    @SerializedName("userId")
    public int userId;

    @SerializedName("appType")
    public int appType;


    @SerializedName("sdkType")
    public int sdkType;

    @SerializedName("platformType")
    public int platformType = 2;

    /**
     * 版本号
     */
    @SerializedName("appVersionStr")
    public String appVersionStr;

    /**
     * 系统版本
     */
    @SerializedName("osVersion")
    public String osVersion;

    /**
     * 设备厂商
     */
    @SerializedName("manufacturer")
    public String manufacturer;

    /**
     * 设备品牌
     */
    @SerializedName("brand")
    public String brand;

    /**
     * 设备型号
     */
    @SerializedName("model")
    public String model;
}
