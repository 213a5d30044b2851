/*
 * Flow layout of clickable text tags. setTags builds one TextView per string; onMeasure wraps them
 * into rows and records each child's row in mRowOfChild; onLayout places the children from that
 * record. When the layout is collapsed and maxRowCount is positive, only the first rows count
 * toward the height, and the remaining children are laid out with zero size. Selection is each
 * child's selected state, and getSelectedTags maps it back to mTags by index, so mTags and the
 * children must stay in the same order.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 可点选的标签布局，标签按行排列；收起状态下最多显示 maxRowCount 行
 */
public class TagLayout extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(int position, TextView textView);
    }

    private final List<String> mTags = new ArrayList<>();
    /**
     * Row index of each child from the last measure pass; onLayout reads it so that both passes
     * wrap at the same points.
     */
    private final List<Integer> mRowOfChild = new ArrayList<>();
    private int mTagBackgroundRes;
    private ColorStateList mColorStateList;
    /**
     * 小于等于 0 表示不限制行数
     */
    private int mMaxRowCount;
    /**
     * true 为展开，显示全部行
     */
    private boolean mToggleState;
    private boolean mAllowMutiChosen;
    private OnItemSelectedListener mOnItemSelectedListener;

    /**
     * An 8dp gap used both between tags in a row and between rows.
     */
    private final int mSpacing;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = dp2px(8);
    }

    /**
     * Applies to the current children and is kept for tags created by later setTags calls.
     */
    public void setTagBackgroundRes(int tagBackgroundRes) {
        mTagBackgroundRes = tagBackgroundRes;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(tagBackgroundRes);
        }
    }

    /**
     * Like the background, kept so that tags built by later setTags calls get the same colors.
     */
    public void setColorStateList(ColorStateList colorStateList) {
        mColorStateList = colorStateList;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(colorStateList);
        }
    }

    /**
     * Only height and placement change, so requestLayout is enough and the children are not
     * rebuilt.
     */
    public void setMaxRowCount(int maxRowCount) {
        mMaxRowCount = maxRowCount;
        requestLayout();
    }

    /**
     * true shows every row regardless of mMaxRowCount; false falls back to that limit.
     */
    public void setToggleState(boolean toggleState) {
        mToggleState = toggleState;
        requestLayout();
    }

    /**
     * Affects only later clicks and selectTag calls; tags already selected stay selected after
     * switching to single mode.
     */
    public void setAllowMutiChosen(boolean allowMutiChosen) {
        mAllowMutiChosen = allowMutiChosen;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Rebuilding drops every child, so any selection is lost, and selectTag or selectTags must be
     * called after this; a null list leaves the layout empty.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
        int paddingH = dp2px(12);
        int paddingV = dp2px(6);
        for (int i = 0; i < mTags.size(); i++) {
            // Copied into a final local so that each listener reports its own index.
            final int position = i;
            final TextView tagView = new TextView(getContext());
            tagView.setText(mTags.get(i));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tagView.setGravity(Gravity.CENTER);
            tagView.setSingleLine(true);
            tagView.setPadding(paddingH, paddingV, paddingH, paddingV);
            // Zero means no background was set, so the TextView keeps its default.
            if (mTagBackgroundRes != 0) {
                tagView.setBackgroundResource(mTagBackgroundRes);
            }
            if (mColorStateList != null) {
                tagView.setTextColor(mColorStateList);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position, tagView);
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onTagClick(int position, TextView tagView) {
        // A click toggles the tag. In single mode only selecting clears the others, so deselecting
        // can leave nothing selected. The listener is called after every click, and the new state
        // can be read from textView.isSelected().
        boolean select = !tagView.isSelected();
        if (select && !mAllowMutiChosen) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        tagView.setSelected(select);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(position, tagView);
        }
    }

    /**
     * 选中与 tag 文字相同的标签
     */
    public void selectTag(String tag) {
        // Matches the first tag equal to tag, so later duplicates are never selected here;
        // children line up with mTags by index because setTags builds them in that order.
        int index = mTags.indexOf(tag);
        if (index < 0) {
            return;
        }
        if (!mAllowMutiChosen) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        getChildAt(index).setSelected(true);
    }

    /**
     * In single mode each call clears the previous one, so only the last matching tag stays
     * selected.
     */
    public void selectTags(List<String> tags) {
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            selectTag(tag);
        }
    }

    public List<String> getSelectedTags() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(mTags.get(i));
            }
        }
        return selected;
    }

    private int visibleRowCount() {
        // For example, collapsed with maxRowCount 2 gives 2, while expanded, or any maxRowCount of
        // 0 or less, gives Integer.MAX_VALUE, meaning no limit.
        return mToggleState || mMaxRowCount <= 0 ? Integer.MAX_VALUE : mMaxRowCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means no wrapping, so every tag goes into row 0.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int maxRows = visibleRowCount();

        mRowOfChild.clear();
        int row = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // Wraps only when the row already holds a tag, so a tag wider than the line gets a row
            // of its own rather than leaving an empty row before it.
            if (lineWidth > 0 && lineWidth + mSpacing + childWidth > maxLineWidth) {
                // Rows at or past maxRows are still counted and recorded, but they add no height.
                if (row < maxRows) {
                    // Example with maxRows 2 and three rows 30px tall: row 0 adds 30, row 1 adds
                    // 30 + 8, row 2 adds nothing, giving 68 plus padding.
                    height += lineHeight + (row > 0 ? mSpacing : 0);
                }
                width = Math.max(width, lineWidth);
                row++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            mRowOfChild.add(row);
        }
        // Closes the last open row, which the loop never flushes.
        if (getChildCount() > 0 && row < maxRows) {
            height += lineHeight + (row > 0 ? mSpacing : 0);
        }
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize fits the result to the parent's spec, so an EXACTLY or AT_MOST spec can
        // override or cap the computed size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRows = visibleRowCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int currentRow = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Falls back to the current row when this child has no recorded row, such as a child
            // added since the last measure.
            int row = i < mRowOfChild.size() ? mRowOfChild.get(i) : currentRow;
            if (row != currentRow) {
                // Steps down by the previous row's tallest child plus the spacing, matching the
                // height sum in onMeasure.
                top += lineHeight + mSpacing;
                left = getPaddingLeft();
                lineHeight = 0;
                currentRow = row;
            }
            if (row >= maxRows) {
                // 收起状态下超出的行不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp2px(int dp) {
        // The cast truncates; for example, 8dp at density 1.5 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
