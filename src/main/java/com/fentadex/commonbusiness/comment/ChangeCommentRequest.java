/*
 * Request body for changing an existing order comment, serialized by Gson under the given JSON
 * names; the change reason is sent as remark, and the tag list is flattened into one
 * comma-separated id string.
 */
package com.fentadex.commonbusiness.comment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeCommentRequest {
    @SerializedName("remark") public String remark;
    @SerializedName("commentId") public String commentId;
    @SerializedName("orderId") public String orderId;
    @SerializedName("score") public int score;
    @SerializedName("content") public String content;
    @SerializedName("selectedTags") public String selectedTags;

    public ChangeCommentRequest(String orderId, String commentId, int score, String content, String changeReason, List<CommentTag> tags) {
        this.remark = changeReason;
        this.orderId = orderId;
        this.commentId = commentId;
        StringBuilder stringBuilder = new StringBuilder();

        // Joins tag ids with commas and no trailing comma: ids 3, 7, 9 give "3,7,9"; a null or
        // empty list gives an empty string.
        if (tags != null) {
            //拼接标签id
            for (int i = 0; i < tags.size(); i++) {
                CommentTag commentTag = tags.get(i);
                stringBuilder.append(commentTag.id);
                if (i != tags.size() - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        this.score = score;
        this.content = content;
        this.selectedTags = stringBuilder.toString();
    }
}
