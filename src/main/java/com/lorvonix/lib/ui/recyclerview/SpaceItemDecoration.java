/*
 * Adds vertical gaps between list items, converting the dp value to pixels on each offset request
 * with the parent's screen density.
 */
package com.lorvonix.lib.ui.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距，单位dp：第一项上方和每一项下方各留一个间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceDp;

    public SpaceItemDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rounds to the nearest pixel: 8dp at density 2.75 is 22.0, plus 0.5 is 22.5, truncated to
        // 22.
        int space = (int) (spaceDp * parent.getContext().getResources().getDisplayMetrics().density + 0.5f);
        // Only adapter position 0 gets a top gap, so neighbouring items share one gap rather than
        // two.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
