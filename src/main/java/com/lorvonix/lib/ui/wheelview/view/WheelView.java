/*
 * Draws a vertical picker of VISIBLE_ITEMS rows from a WheelAdapter, with the selected item
 * centred between two divider lines. Its state is currentItem plus a fractional offset. Touch
 * drags and Scroller-driven flings and settles all go through scrollBy, which changes currentItem
 * each time offset passes half a row. When a scroller run finishes, computeScroll either starts a
 * short settle back to offset 0 or, once aligned, reports currentItem to the listener. In cyclic
 * mode indices wrap around; otherwise scrolling stops at either end.
 */
package com.lorvonix.lib.ui.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lorvonix.lib.ui.wheelview.adapter.WheelAdapter;

/**
 * 滚轮：竖直滚动选择一项，中间一行为选中项，可循环
 */
public class WheelView extends View {

    /**
     * The measured height is 7 rows: the centre row with 3 above and 3 below.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final int TEXT_COLOR_CENTER = 0xFF2A2A2A;
    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;
    private static final int DIVIDER_COLOR = 0xFFD5D5D5;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private WheelAdapter adapter;
    private boolean cyclic;
    private String label;
    /**
     * Adapter index of the centred row; setAdapter, setCurrentItem and scrollBy keep it in range.
     */
    private int currentItem;
    /** 相对当前项的滚动偏移，单位px，向上为正 */
    private float offset;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final int itemHeight;
    private final Scroller scroller;
    /**
     * Created on the first touch event of a gesture and recycled when the gesture ends.
     */
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * Scroller y already applied. computeScroll passes only the difference to scrollBy, so this is
     * reset to 0 before each fling or settle, which both start at y 0.
     */
    private int lastScrollerY;
    private final int minFlingVelocity;

    public WheelView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(TEXT_COLOR_CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextSize(textSize);
        outPaint.setColor(TEXT_COLOR_OUT);
        outPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(DIVIDER_COLOR);
        // 18sp at a scaled density of 3 is 54px, so a row is 54 * 2.2 = 118.8, truncated to 118px.
        itemHeight = (int) (textSize * 2.2f);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        setBackgroundColor(Color.WHITE);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps only from above; an empty adapter leaves currentItem at 0.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        // Stops any fling so computeScroll doesn't move the wheel off the chosen item.
        scroller.forceFinished(true);
        offset = 0;
        int count = getItemsCount();
        // Clamps into range, e.g. index 12 with 10 items selects 9; the listener isn't called
        // here.
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always 7 rows whatever the height spec says; the width is taken from the
        // spec.
        setMeasuredDimension(width, itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, dividerPaint);
        if (count == 0) {
            return;
        }
        // half is 7 / 2 + 1 = 4, one row past each visible edge, so rows sliding in during a
        // scroll are already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The double modulo keeps negative indices in range: -1 with 10 items becomes 9.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // offset is positive upward, so subtracting it moves every row up as the finger moves
            // up.
            float y = centerY + i * itemHeight - offset;
            // Only the row within half a row of the centre gets the centre paint and the label.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = center ? centerPaint : outPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the text vertically on y; ascent is negative, so the baseline lands below y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String text = String.valueOf(adapter.getItem(index));
            if (center && label != null && label.length() > 0) {
                text = text + label;
            }
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which moves toward later items.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second; it is negated for the fling so it has the same
                // sign as scrollBy's dy.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The bounds of 1000 rows either way only cap how far the fling can go; when
                    // not cyclic, scrollBy still stops at the ends.
                    scroller.fling(0, 0, 0, -velocityY, 0, 0, -itemHeight * 1000, itemHeight * 1000);
                } else {
                    settle();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 按位移滚动，越过半行即切换当前项；不循环时停在两端
     */
    private void scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        offset += dy;
        // Each half row passed moves one item: with itemHeight 100, offset 130 advances
        // currentItem and leaves offset 30.
        while (offset > itemHeight / 2f) {
            // At the last item without cycling, offset is capped at half a row so the wheel can't
            // be dragged further.
            if (!cyclic && currentItem >= count - 1) {
                offset = Math.min(offset, itemHeight / 2f);
                break;
            }
            currentItem = (currentItem + 1) % count;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f) {
            if (!cyclic && currentItem <= 0) {
                offset = Math.max(offset, -itemHeight / 2f);
                break;
            }
            currentItem = (currentItem - 1 + count) % count;
            offset += itemHeight;
        }
        invalidate();
    }

    private void settle() {
        lastScrollerY = 0;
        // Scrolls by -offset over 200 ms, bringing the centred row back to rest.
        scroller.startScroll(0, 0, 0, (int) -offset, 200);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // A fling ends at some arbitrary offset, so another settle follows; the listener
                // fires only once the offset is under one pixel.
                if (Math.abs(offset) >= 1) {
                    settle();
                } else {
                    offset = 0;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(currentItem);
                    }
                }
            }
            invalidate();
        }
    }
}
