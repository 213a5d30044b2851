/*
 * A ScrollView whose single vertical LinearLayout holds offset blank rows, one row per item, then
 * offset more blank rows. Its height is fixed to 2 * offset + 1 rows, so scrolling to index *
 * itemHeight puts that item in the middle row. After a touch ends, a runnable polls the scroll
 * position every 50ms until it stops, snaps to the nearest row and reports a changed selection.
 * Scroll changes recolor the middle row, and the background draws lines around it. The style
 * setters, except setLineVisible, take effect on the next setItems, which rebuilds the rows.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示 offset * 2 + 1 行，中间一行为选中项，松手后自动对齐到最近的一行
 */
public class WheelView extends ScrollView {

    /**
     * 选中项改变：isUserScroll 为 true 表示用户滑动，false 表示 setItems 设置
     */
    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private static final int CHECK_DELAY = 50;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    /**
     * Stays 0 until setItems measures a row; every method that divides by it first checks that it
     * is positive.
     */
    private int itemHeight;
    private int textSize = 16;
    private int textColorNormal = 0xff999999;
    private int textColorFocus = 0xff333333;
    private boolean lineVisible = true;
    private int lineColor = 0xffe5e5e5;
    private OnWheelViewListener listener;
    /**
     * The last scroll y seen by scrollChecker; two equal readings in a row mean the scroll has
     * stopped.
     */
    private int lastScrollY;

    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            if (itemHeight <= 0) {
                return;
            }
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // For example, with itemHeight 100, y 230 leaves 30 and snaps to 200, y 260 leaves 60
            // and snaps to 300, and y 300 stops at index 3.
            int remainder = y % itemHeight;
            if (remainder == 0) {
                onScrollStopped(y / itemHeight);
            } else {
                int target = remainder > itemHeight / 2 ? y - remainder + itemHeight : y - remainder;
                smoothScrollTo(0, target);
                // Forgets the pre-snap y, so the next run records the smooth scroll's position and
                // keeps polling until it settles.
                lastScrollY = -1;
                postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    public void setTextColor(int normalColor, int focusColor) {
        this.textColorNormal = normalColor;
        this.textColorFocus = focusColor;
    }

    public void setLineVisible(boolean visible) {
        this.lineVisible = visible;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    /**
     * 选中项上下各显示几行
     */
    public void setOffset(int offset) {
        // Negative values become 0, which leaves a single visible row.
        this.offset = Math.max(0, offset);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据并选中 index（越界时取最近的有效位置）
     */
    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        container.removeAllViews();
        // Blank rows above and below let the first and last items scroll into the middle row.
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        for (String item : items) {
            container.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        // All rows share padding, text size and single-line text, so the first row's height serves
        // for every row.
        itemHeight = measureItemHeight();
        // For example, itemHeight 40 and offset 2 give a view 200px tall.
        getLayoutParamsOrDefault().height = itemHeight * (offset * 2 + 1);
        requestLayout();
        setBackground(new LineDrawable());

        // Clamped: index 10 on 5 items selects 4, a negative index selects 0, and an empty list
        // leaves 0.
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        final int y = selectedIndex * itemHeight;
        // ScrollView clamps scrollTo to the child's current height, which may still reflect the
        // old layout, so the scroll is repeated after layout.
        scrollTo(0, y);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
        refreshItemColors(y);
        // Reported with isUserScroll false; an empty list reports nothing.
        if (listener != null && !items.isEmpty()) {
            listener.onSelected(false, selectedIndex, items.get(selectedIndex));
        }
    }

    private android.view.ViewGroup.LayoutParams getLayoutParamsOrDefault() {
        // When no layout params exist yet, for example before the view is added to a parent,
        // WRAP_CONTENT ones are created so setItems can set the height.
        if (getLayoutParams() == null) {
            setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return getLayoutParams();
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int h = dp(15);
        int v = dp(8);
        tv.setPadding(h, v, h, v);
        tv.setTextColor(textColorNormal);
        return tv;
    }

    private int measureItemHeight() {
        View child = container.getChildAt(0);
        if (child == null) {
            // 40dp fallback when there is no row (offset 0 and no items) or the row measures zero.
            return dp(40);
        }
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight();
        return height > 0 ? height : dp(40);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel; for example, 15dp at density 2.75 is 41.25 and gives 41.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void refreshItemColors(int scrollY) {
        if (itemHeight <= 0) {
            return;
        }
        // Child index of the middle row, rounding up past half a row. For example, itemHeight 40,
        // offset 2 and scrollY 70 give 1 + 2 = 3, then 4 because 30 > 20.
        int center = scrollY / itemHeight + offset;
        if (scrollY % itemHeight > itemHeight / 2) {
            center++;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setTextColor(i == center ? textColorFocus : textColorNormal);
        }
    }

    private void onScrollStopped(int index) {
        if (items.isEmpty()) {
            return;
        }
        index = Math.max(0, Math.min(index, items.size() - 1));
        // Only a changed index is reported, with isUserScroll true.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onSelected(true, selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A fling keeps moving after ACTION_UP, and the checker waits until y stops changing.
        // removeCallbacks keeps only one checker pending.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollChecker);
            postDelayed(scrollChecker, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // 减慢惯性滑动
        super.fling(velocityY / 3);
    }

    /**
     * 在选中行上下画两条分割线
     */
    private class LineDrawable extends Drawable {
        private final Paint paint = new Paint();

        LineDrawable() {
            paint.setColor(lineColor);
            paint.setStrokeWidth(Math.max(1, dp(1) / 2f));
        }

        @Override
        public void draw(Canvas canvas) {
            if (!lineVisible || itemHeight <= 0) {
                return;
            }
            float width = getBounds().width();
            // View coordinates of the middle row's edges. The background does not scroll with the
            // content, so the lines stay on the middle row.
            float top = itemHeight * offset;
            float bottom = itemHeight * (offset + 1);
            canvas.drawLine(0, top, width, top, paint);
            canvas.drawLine(0, bottom, width, bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
