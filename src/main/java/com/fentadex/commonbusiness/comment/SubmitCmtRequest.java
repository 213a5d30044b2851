/*
 * Request body for submitting a comment; Gson writes the four fields under the annotated names,
 * with the tags sent as a single comma-separated string of ids.
 */
package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubmitCmtRequest {
    @SerializedName("id")
    public String id;

    @SerializedName("score")
    public int score;

    @SerializedName("content")
    public String content;

    @SerializedName("selectedTags")
    public String selectedTags;

    /**
     * Takes tags that are already joined and stores them as given.
     */
    public SubmitCmtRequest(String id, int score, String content, String tags) {
        this.id = id;
        this.score = score;
        this.content = content;
        this.selectedTags = tags;
    }

    /**
     * Joins tag ids with commas and no trailing comma, e.g. ids 3, 7 and 12 become "3,7,12"; a
     * null or empty list gives an empty string.
     */
    public SubmitCmtRequest(String id, int score, String content, List<CommentTag> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                sb.append(tags.get(i).id);
                if (i != tags.size() - 1) {
                    sb.append(",");
                }
            }
        }
        this.id = id;
        this.score = score;
        this.content = content;
        this.selectedTags = sb.toString();
    }
}
