/*
 * Cursor-based paging request serialized by Gson. The no-argument constructor leaves both cursors
 * and the limit at zero, and the three-argument form sets all three in field order.
 */
package com.fentadex.commonbusiness.requests;

import com.google.gson.annotations.SerializedName;

/**
 * 分页请求：以游标取 cursorBefore 之前或 cursorAfter 之后的 limit 条
 */
public class PageRequest {

    @SerializedName("cursorBefore")
    public long cursorBefore;

    @SerializedName("cursorAfter")
    public long cursorAfter;

    @SerializedName("limit")
    public int limit;

    public PageRequest() {
    }

    public PageRequest(long cursorBefore, long cursorAfter, int limit) {
        this.cursorBefore = cursorBefore;
        this.cursorAfter = cursorAfter;
        this.limit = limit;
    }
}
