/*
 * Calls onLoadNextPage once the last adapter item becomes visible, so subclasses can load the next
 * page of data. On every scroll callback, onScrolled asks findLastVisibleItemPosition for the
 * highest visible position. Linear, grid and staggered grid managers are supported; any other
 * manager yields NO_POSITION and never triggers. While the end stays visible, each further scroll
 * step calls onLoadNextPage again, so subclasses need their own guard against duplicate loads.
 */
package com.lorvonix.lib.ui.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 滑动到列表最后一项时回调 onLoadNextPage
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // Both counts must be positive, so an empty list or one not yet laid out never triggers.
        // Example: with 20 items and 19 as the last visible position, 19 >= 19 and the callback
        // runs.
        if (itemCount > 0 && layoutManager.getChildCount() > 0
                && findLastVisibleItemPosition(layoutManager) >= itemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager 也是 LinearLayoutManager
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // There is one entry per span, and the largest across spans is the last visible item,
            // e.g. {17, 19} gives 19.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * 已显示到最后一项
     */
    public abstract void onLoadNextPage(View view);
}
