package com.ixdetor.lib_common.message.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgDeleteResponse implements Serializable {
    @SerializedName("tip")
    public int tip;
}
