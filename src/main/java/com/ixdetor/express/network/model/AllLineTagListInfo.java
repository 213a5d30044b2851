/*
 * Response body of getAllLineTagList: a list of TagInfo code and value pairs read from the
 * "tagList" key.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllLineTagListInfo {
    @SerializedName("tagList")
    public List<TagInfo> tagList;
}
