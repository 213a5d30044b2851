/*
 * Builds one child view per adapter item and toggles each child's selected state on click, keeping
 * the selected positions in a set. setAdapter registers a change listener, so every adapter
 * notification rebuilds all children from the adapter's pre-checked set and drops selections made
 * by clicking. A click runs doSelect first and then the optional tag-click listener; the select
 * listener gets a copy of the set after each change.
 */
package com.ixdetor.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选择的标签流式布局：点击标签切换选中状态(View.setSelected)，最多选中 maxSelectCount 个
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    /** 小于等于 0 表示不限制 */
    private int mSelectedMax = -1;
    /**
     * Child index equals adapter position because changeAdapter adds views in order after removing
     * all of them, which lets doSelect call getChildAt(position).
     */
    private final Set<Integer> mSelectedView = new HashSet<>();

    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        // Cleared together with the views so the set mirrors only the children about to be
        // created.
        mSelectedView.clear();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final int position = i;
            // The initial state comes only from the adapter's pre-checked set; the maximum count
            // is applied only on clicks.
            boolean checked = preChecked.contains(i);
            tagView.setSelected(checked);
            if (checked) {
                mSelectedView.add(i);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(tagView, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    /**
     * Deselects a selected tag; otherwise, in single-choice mode, swaps the old selection for this
     * one; with a positive maximum already reached it returns without calling the select listener.
     * Example: max 3 with {0, 2, 5} selected, clicking 7 changes nothing.
     */
    private void doSelect(View tagView, int position) {
        if (tagView.isSelected()) {
            tagView.setSelected(false);
            mSelectedView.remove(position);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            // 单选时替换原来的选中项
            Integer pre = mSelectedView.iterator().next();
            getChildAt(pre).setSelected(false);
            mSelectedView.clear();
            tagView.setSelected(true);
            mSelectedView.add(position);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        } else {
            tagView.setSelected(true);
            mSelectedView.add(position);
        }
        if (mOnSelectListener != null) {
            // A copy is passed so the listener cannot alter the internal set.
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }
}
