/*
 * Renders one rating's tags as toggleable CheckBoxes in a FlowLayout and caps how many can be
 * checked at the same time. The adapter supplies the tags, and each CheckBox stores its CommentTag
 * as its view tag, so the checked flags are the only selection state. getSelectedTags and reset
 * walk those CheckBoxes, and each click recounts them to enforce the limit.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentadex.logistics.common.uis.widgets.FlowLayout;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ToastCompat;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class TagsLayout extends RelativeLayout implements View.OnClickListener {
    private CommentTagAdapter mAdapter;
    private FlowLayout tagFlow;
    private ToastCompat tooMuchTagToast;
    /**
     * The toast message is rebuilt whenever this value is set.
     */
    private int maxSelectionCount = 5;

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_tags_page, this);
        tagFlow = findViewById(R.id.fl_tag_flow);
        // Built here, rebuilt when the limit changes, and reused for every over-limit click.
        tooMuchTagToast = ToastUtil.newToast(context, "标签最多选择5个", Toast.LENGTH_SHORT);
    }

    public void setAdapter(CommentTagAdapter adapter) {
        mAdapter = adapter;
        updateView();
    }


    /**
     * A null adapter leaves the current views in place; otherwise every view is rebuilt, which
     * drops all existing checks.
     */
    private void updateView() {
        if (mAdapter != null) {
            tagFlow.removeAllViews();
            final int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                final CommentTag tag = mAdapter.getData(i);

                CheckBox cb = newTagView(tag);
                tagFlow.addView(cb);
            }
        }
    }


    /**
     * The empty StateListDrawable removes the standard check box so that the selector background
     * alone shows the checked state, and the stored tag lets getSelectedTags map the view back to
     * its CommentTag.
     */
    private CheckBox newTagView(CommentTag data) {
        CheckBox single = new CheckBox(getContext());
        single.setTag(data);
        single.setText(data.content);
        single.setButtonDrawable(new StateListDrawable());
        single.setBackgroundResource(R.drawable.sel_comment_tag);
        single.setTextColor(getResources().getColorStateList(R.color.colorlist_comment_tag));
        // A size set without a unit is in sp.
        single.setTextSize(14);
        single.setPadding(dp(10), dp(5), dp(10), dp(5));
        single.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, dp(10), dp(10));
        single.setLayoutParams(lp);
        single.setOnClickListener(this);
        return single;
    }

    private int dp(int dpValue) {
        return DensityUtil.dip2px(getContext(), dpValue);
    }

    /**
     * Does not uncheck tags already beyond the new limit; the limit is enforced only on the next
     * click.
     */
    public void setMaxSelectionCount(int maxSelectionCount) {
        this.maxSelectionCount = maxSelectionCount;
        tooMuchTagToast = ToastUtil.newToast(getContext(), "标签最多选择" + maxSelectionCount + "个", Toast.LENGTH_SHORT);
    }

    /**
     * Tags are returned in flow order, not in the order they were checked.
     */
    @NonNull
    public List<CommentTag> getSelectedTags() {
        List<CommentTag> selection = new LinkedList<>();
        int count = tagFlow.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tagFlow.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                selection.add((CommentTag) child.getTag());
            }
        }
        return selection;
    }

    public void reset(){
        int count = tagFlow.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tagFlow.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                ((CheckBox) child).setChecked(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        ensureSelectionCount(v);
    }

    /**
     * Runs after the CheckBox has toggled, so the count includes the new check; with a limit of 5,
     * checking a sixth tag counts 6, undoes that check and shows the toast, while unchecking can
     * never exceed the limit.
     */
    private void ensureSelectionCount(View cb) {
        int count = tagFlow.getChildCount();
        int selectionCount = 0;
        for (int i = 0; i < count; i++) {
            View child = tagFlow.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                selectionCount++;
            }
        }
        if (selectionCount > maxSelectionCount && cb instanceof CheckBox) {
            ((CheckBox) cb).setChecked(false);
            tooMuchTagToast.show();
        }
    }
}
