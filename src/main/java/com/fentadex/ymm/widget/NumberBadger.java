/*
 * Red rounded badge TextView that shows a count, or a fixed-size dot after showRedDot;
 * setBadgerNumber switches it back to a count. The redDot flag that those two methods set decides
 * in onMeasure between the dot size and normal text measurement.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * 红色数字角标，超过99显示"99+"；也可只显示一个小红点
 */
public class NumberBadger extends AppCompatTextView {

    private static final int MAX_NUMBER = 99;
    private static final int BADGE_COLOR = 0xfff5423a;

    private boolean redDot;
    private final int dotSize;
    private final int badgeSize;

    public NumberBadger(Context context) {
        this(context, null);
    }

    public NumberBadger(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = DensityTools.dip2px(context, 8);
        badgeSize = DensityTools.dip2px(context, 16);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(BADGE_COLOR);
        // The radius is half the 16dp minimum size, so a single digit gives a circle and longer
        // text such as 99+ gives a pill.
        bg.setCornerRadius(badgeSize / 2f);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = DensityTools.dip2px(context, 4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(badgeSize);
        setMinHeight(badgeSize);
        setIncludeFontPadding(false);
    }

    public void setBadgerNumber(int number) {
        redDot = false;
        // Values above 99 become 99+: 150 shows 99+ and 99 shows 99, while zero and negative
        // values are shown as given.
        setText(number > MAX_NUMBER ? MAX_NUMBER + "+" : String.valueOf(number));
        requestLayout();
    }

    public void showRedDot() {
        redDot = true;
        setText("");
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (redDot) {
            // Dot mode ignores the parent's spec and the text and forces an 8dp square, which the
            // 8dp corner radius rounds into a circle.
            setMeasuredDimension(dotSize, dotSize);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
