/*
 * Extends PullToLoadRecyclerView so that scrolling the last adapter item into view calls
 * startLoading, whose guards stop repeated or blocked loads. completeLoadRange ends a load and
 * reports the appended range to the adapter.
 */
package com.ixdetor.ptlrecyclerview.AutoLoad;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixdetor.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;

/**
 * 滑动到最后一个条目时自动加载下一页的分页列表
 */
public class AutoLoadRecyclerView extends PullToLoadRecyclerView {

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只在向上滑动(列表向下滚动)时判断
                if (dy <= 0 || getAdapter() == null || getChildCount() == 0) {
                    return;
                }
                // The last attached child is the bottom-most laid-out row; reaching index
                // itemCount - 1 means the end of the list is on screen.
                View lastChild = getChildAt(getChildCount() - 1);
                if (getChildAdapterPosition(lastChild) >= getAdapter().getItemCount() - 1) {
                    startLoading();
                }
            }
        });
    }

    /**
     * 一次加载结束，只刷新末尾新增的 count 个条目
     */
    public void completeLoadRange(int count) {
        finishLoading();
        if (getAdapter() != null && count > 0) {
            // The new items must already be at the end of the data: with 30 items after adding 10,
            // the range starts at 20 and spans 10.
            getAdapter().notifyItemRangeInserted(getAdapter().getItemCount() - count, count);
        }
    }
}
