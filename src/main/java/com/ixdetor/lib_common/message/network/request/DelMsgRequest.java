package com.ixdetor.lib_common.message.network.request;

import com.google.gson.annotations.SerializedName;

public class DelMsgRequest {

    /**
     * 要删除的消息id
     */
    @SerializedName("id")
    public long id;
}
