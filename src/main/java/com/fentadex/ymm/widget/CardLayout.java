/*
 * Frame that keeps its height at 0.7 of its width and draws white L-shaped corner marks over its
 * children. Measuring passes both dimensions to FrameLayout as EXACTLY, so the children are
 * measured against the final box. Drawing happens in dispatchDraw after the children, so the marks
 * stay on top.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * 拍摄卡片的取景框：高度为宽度的0.7（与卡片裁剪比例一致），四角画出边框
 */
public class CardLayout extends FrameLayout {

    private static final float RATIO = 0.7f;

    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerLength;

    public CardLayout(Context context) {
        this(context, null);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        cornerLength = DensityTools.dip2px(context, 20);
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(DensityTools.dip2px(context, 3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * RATIO);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With an AT_MOST or EXACTLY height, a result that is too tall is capped and the width is
        // derived back. A width of 1000 gives a height of 700; if the limit is 500, the height
        // becomes 500 and the width becomes (int)(500 / 0.7) = 714. An UNSPECIFIED height is never
        // capped.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            // 高度不够时按高度反推宽度
            height = maxHeight;
            width = (int) (height / RATIO);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Every line is inset by half the stroke width so the whole stroke stays inside the view;
        // each corner is two lines of cornerLength (20dp) that meet at the inset point.
        float s = cornerPaint.getStrokeWidth() / 2;
        float w = getWidth() - s;
        float h = getHeight() - s;
        float l = cornerLength;
        // 左上
        canvas.drawLine(s, s, s + l, s, cornerPaint);
        canvas.drawLine(s, s, s, s + l, cornerPaint);
        // 右上
        canvas.drawLine(w - l, s, w, s, cornerPaint);
        canvas.drawLine(w, s, w, s + l, cornerPaint);
        // 左下
        canvas.drawLine(s, h, s + l, h, cornerPaint);
        canvas.drawLine(s, h - l, s, h, cornerPaint);
        // 右下
        canvas.drawLine(w - l, h, w, h, cornerPaint);
        canvas.drawLine(w, h - l, w, h, cornerPaint);
    }
}
