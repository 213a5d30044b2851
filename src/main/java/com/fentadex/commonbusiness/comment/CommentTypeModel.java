/*
 * Gson model grouping the tags offered for one comment score.
 */
package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一种评价类型（好评、中评、差评）及其标签
 */
public class CommentTypeModel {

    /**
     * 好评为5，中评为3，差评为1
     */
    @SerializedName("score")
    public int score;

    /**
     * Tags for this score, null if the response omits the field.
     */
    @SerializedName("tagList")
    public List<CommentTag> tagList;

    public CommentTypeModel() {
    }
}
