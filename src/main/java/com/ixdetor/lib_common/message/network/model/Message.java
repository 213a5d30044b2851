package com.ixdetor.lib_common.message.network.model;

import com.google.gson.annotations.SerializedName;

public class Message {
    /**
     * 消息id
     */
    @SerializedName("id")
    public long id;

    /**
     * 消息创建时间戳
     */
    @SerializedName("createTimeLong")
    public long createTimeLong;

    /**
     * 消息标题
     */
    @SerializedName("subject")
    public String subject;

    /**
     * 消息内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 消息发送者用户ID
     */
    @SerializedName("fromUser")
    public String fromUser;

    /**
     * 消息超链接地址
     */
    @SerializedName("hyperlink")
    public String hyperlink;

    /**
     * 消息是否已读标识，应用自己解释：0，否|1，是
     */
    @SerializedName("readStatus")
    public int readStatus;
}
