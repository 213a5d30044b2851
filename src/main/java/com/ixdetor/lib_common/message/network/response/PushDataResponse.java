package com.ixdetor.lib_common.message.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushDataResponse implements Serializable {

    /**
     * 推送开关   0:关闭状态   1:开启状态
     */
    @SerializedName("pushSwitch")
    public int pushSwitch;
}
