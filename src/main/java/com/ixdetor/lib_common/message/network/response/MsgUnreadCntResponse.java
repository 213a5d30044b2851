package com.ixdetor.lib_common.message.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgUnreadCntResponse implements Serializable {
    @SerializedName("unreadCnt")
    public int unreadCnt;
}
