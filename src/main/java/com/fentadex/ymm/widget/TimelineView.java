/*
 * One row of a vertical timeline: a marker drawable centered in the view, with connecting lines
 * above and below it. Callers map a row position to a line type with getTimeLineViewType and pass
 * that type to initLine, which hides the top line on the first row and the bottom line on the
 * last; they also set the marker. onDraw then reads those flags.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * 纵向时间轴的一节：中间为标记图标，上下为连线。
 * 首节不画上方连线，末节不画下方连线。
 */
public class TimelineView extends View {

    public static final int LINE_TYPE_NORMAL = 0;
    public static final int LINE_TYPE_BEGIN = 1;
    public static final int LINE_TYPE_END = 2;
    public static final int LINE_TYPE_ONLY_ONE = 3;

    private Drawable marker;
    private final int markerSize;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showStartLine = true;
    private boolean showEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerSize = DensityTools.dip2px(context, 12);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(DensityTools.dip2px(context, 1));
    }

    /**
     * 根据位置得到该节的类型
     */
    public static int getTimeLineViewType(int position, int totalSize) {
        // A size of 1 is checked before the position: for 5 rows, position 0 is BEGIN, 4 is END,
        // and 1 to 3 are NORMAL.
        if (totalSize == 1) {
            return LINE_TYPE_ONLY_ONE;
        } else if (position == 0) {
            return LINE_TYPE_BEGIN;
        } else if (position == totalSize - 1) {
            return LINE_TYPE_END;
        } else {
            return LINE_TYPE_NORMAL;
        }
    }

    public void initLine(int lineType) {
        // Any type other than BEGIN, END or ONLY_ONE, including unknown values, leaves both lines
        // shown.
        showStartLine = lineType != LINE_TYPE_BEGIN && lineType != LINE_TYPE_ONLY_ONE;
        showEndLine = lineType != LINE_TYPE_END && lineType != LINE_TYPE_ONLY_ONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under wrap_content the view asks for the 12dp marker plus padding; resolveSize lets an
        // EXACTLY spec override that size and an AT_MOST spec cap it.
        int w = resolveSize(markerSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The horizontal center respects padding, but the vertical center uses the full height and
        // ignores top and bottom padding.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getHeight() / 2f;
        // The marker shrinks to fit views smaller than 12dp in either direction.
        int size = Math.min(markerSize, Math.min(getWidth(), getHeight()));
        float top = cy - size / 2f;
        float bottom = cy + size / 2f;
        if (showStartLine) {
            // Lines run from the view's top edge down to the marker and from the marker to the
            // bottom edge, so stacked rows join into one continuous line.
            canvas.drawLine(cx, 0, cx, top, linePaint);
        }
        if (showEndLine) {
            canvas.drawLine(cx, bottom, cx, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds((int) (cx - size / 2f), (int) top, (int) (cx + size / 2f), (int) bottom);
            marker.draw(canvas);
        }
    }
}
