/*
 * Non-scrolling grid of equal-width cells filled from a BaseAdapter. setAdapter registers a
 * DataSetObserver. bindViews reuses existing children as convert views, swaps in any view the
 * adapter replaces, drops extra children and sets click listeners. onMeasure splits the content
 * width into mColumn cells with 8dp gaps and sums row heights, and onLayout places the children
 * row by row with the same spacing.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 不滚动的网格布局：按列数等宽排列适配器的全部条目，适配器数据变化时重建
 */
public class ViewGroupGridView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View parent, View view, int position);
    }

    /**
     * At least 1 because setColumn clamps it, which matters since measure divides by it and layout
     * takes a modulo by it.
     */
    private int mColumn = 1;
    private final int mSpacing;
    private BaseAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both a change and an invalidation rebuild every child from the adapter.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
        }
    };

    public ViewGroupGridView(Context context) {
        this(context, null);
    }

    public ViewGroupGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewGroupGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setColumn(int column) {
        mColumn = Math.max(1, column);
        requestLayout();
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering from the old adapter stops its later changes from rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Runs even for a null adapter, in which case count is 0 and every child is removed.
        bindViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void bindViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Child i serves as the convert view for position i, so an adapter that returns it
            // keeps that view in place.
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(i, convertView, this);
            if (view != convertView) {
                if (convertView != null) {
                    // Replaces the child at the same index, keeping child indexes aligned with
                    // adapter positions.
                    removeViewAt(i);
                }
                addView(view, i);
            }
            final int position = i;
            // The listener is reset on every bind, so its position always matches the current
            // index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(ViewGroupGridView.this, v, position);
                    }
                }
            });
        }
        // Drops leftover children when the data shrinks; for example, 5 children and a count of 3
        // removes indexes 3 and 4.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // Example: 300px of content, 3 columns and 8px spacing give (300 - 16) / 3 = 94px per
        // cell; the result is floored at 0 for very narrow widths.
        int cellWidth = Math.max(0, (contentWidth - mSpacing * (mColumn - 1)) / mColumn);
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The height is unconstrained, so each cell takes the height it needs.
            child.measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at its last column or at the final child, so a partial last row is still
            // counted.
            boolean rowEnd = i % mColumn == mColumn - 1 || i == getChildCount() - 1;
            if (rowEnd) {
                // Spacing is added before every row except the first.
                height += rowHeight + (i >= mColumn ? mSpacing : 0);
                rowHeight = 0;
            }
        }
        // The width is taken from the spec as is, so the grid fills the width it is offered.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % mColumn;
            if (column == 0 && i > 0) {
                top += rowHeight + mSpacing;
                rowHeight = 0;
            }
            // Uses the child's measured width, which is the cell width because onMeasure measured
            // every child EXACTLY at it.
            int left = getPaddingLeft() + column * (child.getMeasuredWidth() + mSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
