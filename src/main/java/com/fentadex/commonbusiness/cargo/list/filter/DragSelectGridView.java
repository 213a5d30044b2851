/*
 * Implements a GridView that measures to its full content height and, in multiple-choice mode,
 * lets a press-and-drag flip the checked state of a run of items. A touch down records the start
 * cell and its checked state and arms a delayed task that turns on drag mode. Once drag mode is
 * on, moves past a 10 px threshold map the finger to a cell, and adjustSelectItem rewrites the
 * checks of every selectable position between the start cell and the current one. The adapter must
 * be both a BaseAdapter and a DragSelectAdapter, otherwise touches get plain GridView behaviour.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ScrollView;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选中GridView 按住某一项拖动到某一范围则修改和按住项是反选中还是不选中状态，并对住Item有要求的（如某一项不参与拖动选中）进行修改
 */
public class DragSelectGridView extends GridView {

    /**
     * Queries the adapter answers so the drag logic can skip cells and uncheck the "no limit"
     * cell; a negative no-limit index means there is no such cell.
     */
    public interface DragSelectAdapter {
        //对于当前位置是否支持拖动选择
        boolean isDragSelectable(int position);

        //获取“不限”项的位置
        int getNoLimitItemIndex();
    }

    private float startX, startY;
    private int startIndex = INVALID_POSITION;
    private int endIndex = INVALID_POSITION;
    /**
     * Checked state of the pressed cell at touch down; dragged cells take the opposite value, and
     * cells dragged back out of range are set to this value.
     */
    private boolean startItemChecked;
    private boolean isDragSelecting;
    /**
     * Delay in ms before drag mode starts, recomputed on each touch down.
     */
    private int longClickTime = 500;
    /**
     * Positions changed during the current drag, so only those are reset when the range shrinks;
     * cleared on each touch down.
     */
    private Set<Integer> dragSelectItem;
    private ScrollView mScrollParentView;
    private Handler mHandler;

    public DragSelectGridView(Context context) {
        super(context);
        mHandler = new Handler();
        dragSelectItem = new HashSet<>();
    }

    public DragSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
        dragSelectItem = new HashSet<>();
    }

    public DragSelectGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
        dragSelectItem = new HashSet<>();
    }

    public void setScrollParentView(ScrollView scrollParentView) {
        mScrollParentView = scrollParentView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid lay out every row instead of scrolling itself, so
        // it can sit inside a ScrollView; shifting right by 2 keeps the value inside the size bits
        // of a MeasureSpec.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChoiceMode() != CHOICE_MODE_MULTIPLE
                || getAdapter() == null
                || !(getAdapter() instanceof BaseAdapter)
                || !(getAdapter() instanceof DragSelectAdapter)) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragSelecting = false;
                startX = event.getX();
                startY = event.getY();
                startIndex = pointToPosition((int) startX, (int) startY);
                startItemChecked = isItemChecked(startIndex);
                endIndex = INVALID_POSITION;
                dragSelectItem.clear();
                // The 500 ms hold is only used when the parent can still scroll up, so a quick
                // swipe scrolls it; at its top the drag is armed at once.
                if (mScrollParentView != null && ViewCompat.canScrollVertically(mScrollParentView, -1)) {
                    longClickTime = 500;
                } else {
                    longClickTime = 0;
                }
                // pointToPosition gives INVALID_POSITION (-1) when the press lands between cells,
                // so the adapter must accept -1 here; the delayed task is armed only for a
                // selectable start cell.
                if (((DragSelectAdapter) getAdapter()).isDragSelectable(startIndex)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the ScrollView from taking over the gesture so later moves
                            // keep reaching this grid.
                            if (mScrollParentView != null) {
                                mScrollParentView.requestDisallowInterceptTouchEvent(true);
                            }
                            isDragSelecting = true;
                        }
                    }, longClickTime);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动超过十个像素则移除拖动操作
                if (Math.abs(event.getX() - startX) > 10
                        || Math.abs(event.getY() - startY) > 10) {
                    // Moving over 10 px before the delay elapses cancels the pending task, so the
                    // gesture stays a scroll; once drag mode is on, this removal has nothing left
                    // to cancel.
                    mHandler.removeCallbacksAndMessages(null);
                    //进入拖动选择模式
                    if (isDragSelecting) {
                        int currentPostion = pointToPosition((int) event.getX(), (int) event.getY());
                        // Recomputing only when the finger enters a new cell avoids a full adapter
                        // pass on every move.
                        if (currentPostion != INVALID_POSITION
                                && currentPostion != endIndex) {
                            endIndex = currentPostion;
                            adjustSelectItem();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // isDragSelecting stays true until the next touch down resets it.
                mHandler.removeCallbacksAndMessages(null);
                if (mScrollParentView != null) {
                    mScrollParentView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // super runs in every branch, so normal item clicks and checks still apply.
        return super.onTouchEvent(event);
    }

    private void adjustSelectItem() {
        // Walks every adapter position, not just the range. Example: press unchecked cell 2 and
        // drag to 5, cells 2..5 become checked; drag back to 3 and cells 4 and 5, already in the
        // set, are unchecked again.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            if (getAdapter() instanceof DragSelectAdapter
                    && ((DragSelectAdapter) getAdapter()).isDragSelectable(i)) {
                if (inRange(i)) {
                    dragSelectItem.add(i);
                    setItemChecked(i, !startItemChecked);
                } else if (dragSelectItem.contains(i)) {
                    setItemChecked(i, startItemChecked);
                }
            }
        }

        //多选时取消“不限”项的选中
        if (getAdapter() instanceof DragSelectAdapter
                && getCheckedItemPositions().size() > 1) {
            // With more than one entry in the checked positions, the no-limit cell is unchecked.
            int limitIndex = ((DragSelectAdapter) getAdapter()).getNoLimitItemIndex();
            if (limitIndex >= 0) {
                setItemChecked(limitIndex, false);
            }
        }

        // If nothing is left checked, position 0 is checked so the grid never ends empty; the
        // adapter is then notified so item views redraw.
        if (getCheckedItemCount() == 0) {
            setItemChecked(0, true);
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private boolean inRange(int index) {
        // True when index lies between startIndex and endIndex inclusive, in either direction,
        // because the two differences then have opposite signs or one is zero. Example start 5,
        // end 2: index 3 gives 2 × -1 = -2, in range; index 6 gives -1 × -4 = 4, out.
        return (startIndex - index) * (endIndex - index) <= 0;
    }
}
