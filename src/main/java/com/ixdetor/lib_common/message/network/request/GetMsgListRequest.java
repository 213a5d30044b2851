package com.ixdetor.lib_common.message.network.request;

import com.google.gson.annotations.SerializedName;

public class GetMsgListRequest {
    /**
     * 消息大类，由getMessageTypeList获取
     */
    @SerializedName("msgType")
    public String msgType;

    @SerializedName("pageNo")
    public int pageNo;

    @SerializedName("pageSize")
    public int pageSize;
}
