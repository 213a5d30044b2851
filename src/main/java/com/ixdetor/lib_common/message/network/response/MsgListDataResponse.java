package com.ixdetor.lib_common.message.network.response;

import com.google.gson.annotations.SerializedName;
import com.ixdetor.lib_common.message.network.model.Message;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgListDataResponse implements Serializable {
    @SerializedName("msgList")
    public ArrayList<Message> msgList;

    @SerializedName("hasNext")
    public int hasNext;

    @SerializedName("nextPageNo")
    public int nextPageNo;
}
