/*
 * Gson model of one selectable comment tag, holding its id and display text.
 */
package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

/**
 * 评价标签
 */
public class CommentTag {

    @SerializedName("id")
    public int id;

    @SerializedName("content")
    public String content;

    public CommentTag() {
    }
}
