/*
 * Gson request body for one page of account records. Every field is public and defaults to null or
 * zero, so callers set the cursor fields and count before sending.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import com.google.gson.annotations.SerializedName;

/**
 * 账户明细分页请求，游标取自上一页响应
 */
public class AccountListReq {

    @SerializedName("ymmEndId")
    public String ymmEndId;

    @SerializedName("lastItemTime")
    public long lastItemTime;

    @SerializedName("zfEndId")
    public String zfEndId;

    @SerializedName("accountItemType")
    public int accountItemType;

    @SerializedName("count")
    public int count;

    public AccountListReq() {
    }
}
