package com.ixdetor.lib_common.message.network.request;

import com.google.gson.annotations.SerializedName;

public class PushSwitchRequest {

    /**
     * 推送开关   0:关闭状态   1:开启状态
     */
    @SerializedName("pushSwitch")
    public int pushSwitch;


    /**
     * 线路id
     */
    @SerializedName("lineId")
    public String lineId;
}
