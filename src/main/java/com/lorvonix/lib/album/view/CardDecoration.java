/*
 * Item decoration that spaces grid cells evenly from one margin value. The first row gets a top
 * margin, and every cell gets a bottom margin plus side insets that depend on the column count.
 */
package com.lorvonix.lib.album.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SPAN_COUNT = 1;
    private int spanCount;
    private int cellMargin;


    public CardDecoration() {
        this(DEFAULT_SPAN_COUNT);
    }

    public CardDecoration(int spanCount) {
        this(spanCount, 0);
    }

    public CardDecoration(int spanCount, int cellMargin) {
        this.spanCount = spanCount;
        this.cellMargin = cellMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions 0 to spanCount-1 form the first row, and only they get a top inset, because
        // every lower row already gets space from the bottom inset of the row above.
        if (parent.getChildAdapterPosition(view) < this.spanCount) {
            outRect.top = cellMargin;
        }

        if (spanCount == DEFAULT_SPAN_COUNT) {
            outRect.left = cellMargin;
            outRect.right = cellMargin;
        } else {
            // With several columns each cell takes half the margin on each side, so two
            // neighbouring cells add up to one full margin. For example, a margin of 16 px gives 8
            // + 8 between cells and 8 at the outer edges.
            outRect.left = cellMargin / 2;
            outRect.right = cellMargin / 2;
        }

        outRect.bottom = cellMargin;
    }


}
