/*
 * Shows an order's rating. setCommentScore maps the score to a label and an emoji through
 * CommentHelper. setCommentTags rebuilds a row of bordered tag views in a flow layout. A
 * change-comment button can be shown, disabled or hidden. Its click is forwarded to the listener
 * stored by showChangeCommentBtn, so a click does nothing until that method has run.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.BaseDiv;
import com.fentadex.commonbusiness.comment.CommentHelper;
import com.fentadex.logistics.common.uis.widgets.FlowLayout;
import com.fentadex.logistics.lib_common_business.R;

import java.util.List;

public class OrderCommentDiv extends BaseDiv {

    private TextView tvCommentText;
    private TextView tvCommentDesc;
    private FlowLayout tagContainer;
    /**
     * Set only by showChangeCommentBtn; the click handler checks it for null before calling it.
     */
    private IChangeCommentListener changeCommentListener;
    private TextView tvChangeCommentBtn;
    private ImageView ivCommentImoji;
    private LinearLayout changeCommentContainer;

    public interface IChangeCommentListener {
        void goToCommentActivity();
    }

    public OrderCommentDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.div_order_comment, this);
        tvCommentText = findViewById(R.id.tv_comment_text);
        tvCommentDesc = findViewById(R.id.tv_comment_desc);
        ivCommentImoji = findViewById(R.id.iv_comment_emoji);
        tagContainer = findViewById(R.id.fl_tag_container);
        tvChangeCommentBtn = findViewById(R.id.btn_change_comment);
        changeCommentContainer = findViewById(R.id.change_comment_container);
    }

    public void setCommentScore(int score, String text) {
        tvCommentText.setText(CommentHelper.getCommentStr(score));
        ivCommentImoji.setImageResource(CommentHelper.getCommentImoji(score));
        // An empty or null text leaves the previous description in place instead of clearing it.
        if(!TextUtils.isEmpty(text)){
            tvCommentDesc.setText(text);
        }
    }

    public void showChangeCommentBtn(IChangeCommentListener listener) {
        changeCommentListener = listener;
        changeCommentContainer.setVisibility(VISIBLE);
        // Re-enables the button in case disableChangeCommentBtn ran earlier, because a disabled
        // button does not deliver clicks.
        tvChangeCommentBtn.setEnabled(true);
        tvChangeCommentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (changeCommentListener != null) {
                    changeCommentListener.goToCommentActivity();
                }
            }
        });
    }

    public void disableChangeCommentBtn() {
        tvChangeCommentBtn.setEnabled(false);
    }

    public void hideChangeCommentBtn() {
        // Hides the button and its container; a later showChangeCommentBtn makes them visible
        // again.
        changeCommentContainer.setVisibility(GONE);
    }

    public void setCommentTags(List<String> tagList) {
        // Old tags are removed first so repeated calls replace the tags rather than add to them. A
        // null or empty list also hides the container.
        tagContainer.removeAllViews();
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                // The first and last flags drop the outer horizontal margin. For three tags the
                // left and right margins are 0 and 4, 4 and 4, then 4 and 0 dp.
                tagContainer.addView(createTag(tagList.get(i), i == 0, i == tagList.size() - 1));
            }
            tagContainer.setVisibility(View.VISIBLE);
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }

    private View createTag(String tag, boolean isFirst, boolean isLast) {
        TextView tv = new TextView(getContext());
        tv.setText(tag);
        tv.setBackgroundResource(R.drawable.round_rect_stroke_color_grey);
        // With one argument, setTextSize takes the value in sp.
        tv.setTextSize(14);
        tv.setPadding(dp(8), dp(4), dp(8), dp(4));
        tv.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(isFirst ? 0 : dp(4), dp(4), isLast ? 0 : dp(4), dp(4));
        tv.setLayoutParams(lp);
        return tv;
    }
}
