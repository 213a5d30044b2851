/*
 * Gson-mapped payload for a notice popup. Each private field is filled during deserialization from
 * the JSON key named in its annotation, and a missing key leaves it null. Only getters are
 * exposed, so callers cannot change an instance.
 */
package com.fentadex.commonbusiness.quincy.dialog;

import com.google.gson.annotations.SerializedName;

/**
 * 公告弹层内容
 */
public class NoticeInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("button")
    private String button;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("ruleId")
    private String ruleId;

    @SerializedName("link")
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton() {
        return button;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getLink() {
        return link;
    }
}
