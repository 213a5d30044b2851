/*
 * Draws a full background ring, a progress arc starting at the top, and the current percentage as
 * text centred inside. setTargetPercent clamps the goal and invalidates; each onDraw then advances
 * the shown value by one and invalidates again until it reaches the target, so the arc grows one
 * percent per frame.
 */
package com.ixdetor.lib_common.account.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形百分比进度：每次重绘向目标百分比前进 1%，中间显示当前百分比
 */
public class PercentRingView extends View {

    private static final int RING_COLOR = Color.parseColor("#E7E7EA");
    private static final int PROGRESS_COLOR = Color.parseColor("#418DF9");

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mCurrentPercent;
    private int mTargetPercent;

    public PercentRingView(Context context) {
        this(context, null);
    }

    public PercentRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(PROGRESS_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置目标百分比(0-100)
     */
    public void setTargetPercent(int targetPercent) {
        // Clamps to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        mTargetPercent = Math.max(0, Math.min(100, targetPercent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the shorter side so the ring stays a circle centred in a non-square view; a zero
        // size skips drawing.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float strokeWidth = size / 12;
        mRingPaint.setStrokeWidth(strokeWidth);
        // The stroke straddles the oval's edge, so insetting by half the stroke keeps it inside
        // the view; e.g. a 120 px square gives a 10 px stroke and an oval from 5 to 115.
        float left = (getWidth() - size) / 2 + strokeWidth / 2;
        float top = (getHeight() - size) / 2 + strokeWidth / 2;
        mRect.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        mRingPaint.setColor(RING_COLOR);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        mRingPaint.setColor(PROGRESS_COLOR);
        // Sweep is proportional: 25% gives 90 degrees clockwise from -90, the top.
        canvas.drawArc(mRect, -90, 360f * mCurrentPercent / 100, false, mRingPaint);

        mTextPaint.setTextSize(size / 4);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically.
        float textY = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mCurrentPercent + "%", getWidth() / 2f, textY, mTextPaint);

        // Only counts upward; a target below the current value leaves the shown value unchanged.
        if (mCurrentPercent < mTargetPercent) {
            mCurrentPercent++;
            // Draws again until the target is reached.
            invalidate();
        }
    }
}
