/*
 * Read-only panel for an earlier comment that shows its rating label and unselected emoji, a time
 * string, the text, and its tags as styled chips in a flow layout. fillData can be called
 * repeatedly because it clears the previous chips first.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.FlowLayout;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.util.DensityUtil;

import java.util.List;

public class OldCommentInfoDiv extends FrameLayout{
    private FlowLayout tagsContainer;
    private TextView tvOldCmtTm;
    private TextView tvOldCmtTitle;
    private TextView tvOldCmtDes;
    private ImageView imgOldCmtScore;
    public OldCommentInfoDiv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_old_comment_layout, this);
        tvOldCmtTm = (TextView) findViewById(R.id.cmt_tm);
        tvOldCmtTitle = (TextView) findViewById(R.id.old_comment_score_des);
        tvOldCmtDes = (TextView) findViewById(R.id.old_cmt_des);
        imgOldCmtScore = (ImageView) findViewById(R.id.old_comment_score_img);
        tagsContainer = (FlowLayout) findViewById(R.id.tags_container);
    }

    /**
     * A null tag list leaves the chip area empty; the score goes through CommentHelper, so an
     * unknown score shows as satisfied.
     */
    public void fillData(List<String> tagsList, int cmtScore, String cmtTm, String cmtDes){
        tagsContainer.removeAllViews();
        if(tagsList != null) {
            for (String tag: tagsList) {
                tagsContainer.addView(createTag(tag));
            }
        }

        tvOldCmtTitle.setText(CommentHelper.getCommentStr(cmtScore));
        imgOldCmtScore.setImageResource(CommentHelper.getCommentImojiUn(cmtScore));

        tvOldCmtTm.setText(cmtTm);
        tvOldCmtDes.setText(cmtDes);
    }

    /**
     * Builds one chip with 10dp horizontal and 5dp vertical padding, plus a 10dp right and 7dp
     * bottom margin that spaces chips along a row and between rows of the flow layout.
     */
    private View createTag(String tag){
        TextView tv = new TextView(getContext());
        tv.setText(tag);
        tv.setBackgroundResource(R.drawable.shape_old_cmt_tag_bg);
        tv.setTextSize(14f);
        tv.setTextColor(getResources().getColor(R.color.deep_grey));
        tv.setPadding(dp(10), dp(5), dp(10), dp(5));
        tv.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,0, dp(10), dp(7));
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Converts density-independent units to pixels for this context, e.g. 10 becomes about 20
     * pixels on a screen with density 2.
     */
    private int dp(int dp){
        return DensityUtil.dip2px(getContext(), dp);
    }
}
