/*
 * Maps a numeric comment score to its display label and drawable resources, and parses the comment
 * tag groups from a JSON response into CommentTypeModel objects. The four score mappers share one
 * rule: BAD and MIDDLE have their own entries, and every other value falls through to the
 * satisfied or good entry.
 */
package com.fentadex.commonbusiness.comment;

import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentHelper {
    /**
     * Returns the bad or middle label for those two scores and the satisfied label for any other
     * value, including GOOD and unknown values such as 0.
     */
    public static String getCommentStr(int score) {
        String result = "差";
        switch (score) {
            case CommentTypes.BAD:
                result = "差";
                break;
            case CommentTypes.MIDDLE:
                result = "一般";
                break;
            default:
                result = "满意";
        }
        return result;
    }

    /**
     * Still used by presentCommentPic; returns the mid-size icons, with unknown scores mapped to
     * the satisfied one.
     */
    @Deprecated
    public static int getCommentIcon(int score) {
        int result = R.drawable.icon_angry_mid;
        switch (score) {
            case CommentTypes.BAD:
                result = R.drawable.icon_angry_mid;
                break;
            case CommentTypes.MIDDLE:
                result = R.drawable.icon_normal_mid;
                break;
            default:
                result = R.drawable.icon_satisfy_mid;
        }
        return result;
    }


    /**
     * Selected-state icons, e.g. score 3 (MIDDLE) gives the middle icon while score 4, not being a
     * defined type, gives the good one.
     */
    public static int getCommentImoji(int score) {
        int result = R.drawable.ic_cmt_good_sel;
        switch (score) {
            case CommentTypes.BAD:
                result = R.drawable.ic_cmt_bad_sel;
                break;
            case CommentTypes.MIDDLE:
                result = R.drawable.ic_cmt_middle_sel;
                break;
            default:
                result = R.drawable.ic_cmt_good_sel;
        }
        return result;
    }

    /**
     * Unselected counterparts of the mid-size icons; OldCommentInfoDiv uses these to show the old
     * rating.
     */
    public static int getCommentImojiUn(int score) {
        int result = R.drawable.icon_angry_mid_un;
        switch (score) {
            case CommentTypes.BAD:
                result = R.drawable.icon_angry_mid_un;
                break;
            case CommentTypes.MIDDLE:
                result = R.drawable.icon_normal_mid_un;
                break;
            default:
                result = R.drawable.icon_satisfy_mid_un;
        }
        return result;
    }

    /**
     * Sets the label and the deprecated mid-size icon for the same score in one call.
     */
    public static void presentCommentPic(int score, TextView tv, ImageView ivComment) {
        tv.setText(getCommentStr(score));
        ivComment.setImageResource(getCommentIcon(score));
    }

    /**
     * 解析网络请求返回的json
     *
     * @param reponse 网络请求的响应
     * @return 评论/标签的model
     */
    public static List<CommentTypeModel> parse(JSONObject reponse) {
        // Expects an object with a list array whose entries hold a score and a tagList of objects
        // with content and id; through the opt accessors a missing score or id reads as 0 and a
        // missing content as an empty string.
        JSONArray jsonArray = reponse.optJSONArray("list");
        List<CommentTypeModel> list = new LinkedList<CommentTypeModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject type = jsonArray.optJSONObject(i);
            CommentTypeModel model = new CommentTypeModel();
            model.score = type.optInt("score");
            List<CommentTag> tags = new LinkedList<>();
            JSONArray tagArray = type.optJSONArray("tagList");
            for (int j = 0; j < tagArray.length(); j++) {
                CommentTag ct = new CommentTag();
                JSONObject tag = tagArray.optJSONObject(j);
                ct.content = tag.optString("content");
                ct.id = tag.optInt("id");
                tags.add(ct);
            }
            model.tagList = tags;
            list.add(model);
        }
        return list;
    }
}
