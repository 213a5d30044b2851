/*
 * Contract for the comment screen's host, which fills in the tips and the edit box, supplies tags
 * and the old comment, and performs the submission.
 */
package com.fentadex.commonbusiness.comment;

import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * CommentFragment 的宿主：提供提示语、标签、旧评价，并提交评价
 */
public interface ICommentDelegate {

    void setCommentTips(TextView tvCommentTips);

    void setUpCommentEditBox(EditText etComment);

    List<CommentTypeModel> getCommentTags();

    /**
     * 是否为修改评价
     */
    boolean isChangeCmtMode();

    /**
     * 修改评价时的原评价
     */
    CommentBean getOldComment();

    /**
     * Used when isChangeCmtMode is true, and carries the ids of the existing comment along with a
     * reason for the change.
     */
    void commitChangeComment(long orderId, long commentId, String comment, String changeReason, int score, List<CommentTag> tags);

    /**
     * Used for a first-time comment, so no ids are needed.
     */
    void commitNewComment(String comment, int score, List<CommentTag> tags);
}
