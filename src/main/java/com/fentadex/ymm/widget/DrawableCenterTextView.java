/*
 * Single-line TextView that draws the icon and text centered together when exactly one of the left
 * and right compound drawables is set; with both set or neither set, it draws as a plain TextView.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 左或右图标与文字一起水平居中的TextView（单行）
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable right = drawables[2];
        // 只有一侧有图标时居中；两侧都有时按原样绘制
        if ((left == null) != (right == null)) {
            Drawable drawable = left != null ? left : right;
            int wanted = left != null ? Gravity.START : Gravity.END;
            // Gravity is pinned to the icon's side so the content starts at that edge, and the
            // shift below then moves it inward.
            if ((getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != wanted) {
                setGravity(wanted | Gravity.CENTER_VERTICAL);
            }
            // Content width is the text plus the icon plus the gap. With 200 px available and 120
            // px of content the offset is 40, shifting right for a left icon and left for a right
            // icon. Content as wide as the space or wider is drawn without a shift.
            float contentWidth = getPaint().measureText(getText().toString())
                    + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            if (contentWidth < available) {
                float offset = (available - contentWidth) / 2;
                canvas.save();
                canvas.translate(left != null ? offset : -offset, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
