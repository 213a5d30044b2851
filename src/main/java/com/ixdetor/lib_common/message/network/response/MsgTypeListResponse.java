package com.ixdetor.lib_common.message.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixdetor.lib_common.message.network.model.MsgType;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgTypeListResponse implements Serializable {
    @SerializedName("list")
    public ArrayList<MsgType> list;
}
