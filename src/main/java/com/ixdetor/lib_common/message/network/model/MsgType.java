package com.ixdetor.lib_common.message.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgType implements Serializable {
    public static final String INFORM_MSG = "1";
    /**
     * 0-系统配置消息，  1-通知消息
     */
    @SerializedName("msgType")
    public String msgType;

    @SerializedName("msgTypeDesc")
    public String msgTypeDesc;

    /**
     * 该消息类型下最新一条消息发送时间戳
     */
    @SerializedName("lastMsgTime")
    public long lastMsgTime;

    /**
     * 该消息类型下最新一条消息内容
     */
    @SerializedName("lastMsgContent")
    public String lastMsgContent;

    /**
     * 该消息类型下未读消息数量
     */
    @SerializedName("unreadCnt")
    public int unreadCnt;

    /**
     * @return 是否是通知类消息
     */
    public boolean isInformMsg() {
        return INFORM_MSG.equals(msgType);
    }


}
