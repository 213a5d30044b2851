/*
 * RoundImageView subclass that can draw a translucent black overlay with centered white text on
 * top of the rounded bitmap. showMask covers the whole rounded rect, and showBottomMask covers a
 * 24dp strip at the bottom with only its lower corners rounded. removeMask turns the overlay off.
 * Each call updates the state and invalidates, so the next onDrawRoundRectBmp applies it.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fentadex.ymm.widget.CustomView;
import com.lorvonix.lib.util.DensityUtil;

public class MaskRoundImageView extends RoundImageView {

    public static final int MASK_TYPE_FULL = 1;
    public static final int MASK_TYPE_BOTTOM = 2;
    private Paint maskPaint;
    private Paint textPaint;
    private boolean showMask;
    private String maskText = "";
    private int maskType = MASK_TYPE_FULL;

    /**
     * ARGB color with alpha 0x77, which is 119/255, about 47% opaque black.
     */
    private static final int MASK_COLOR = 0x77000000;

    public MaskRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showMask = false;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(MASK_COLOR);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels for the current display.
        textPaint.setTextSize(DensityUtil.sp2px(context, 12));
    }

    /**
     * Resets maskType to full, so the whole overlay is drawn even after an earlier
     * showBottomMask call.
     */
    public void showMask(String text) {
        maskText = text;
        showMask = true;
        maskType = MASK_TYPE_FULL;
        invalidate();
    }

    /**
     * Leaves maskType as it is; both show methods set it again anyway.
     */
    public void removeMask() {
        showMask = false;
        maskText = "";
        invalidate();
    }

    public void showBottomMask(String text) {
        maskText = text;
        showMask = true;
        maskType = MASK_TYPE_BOTTOM;
        invalidate();
    }

    @Override
    protected void onDrawRoundRectBmp(Canvas canvas, RectF rect, float rx, float ry) {
        // Draws the image first so that the mask lands on top of it.
        super.onDrawRoundRectBmp(canvas, rect, rx, ry);
        if (showMask) {
            RectF textRect = null;
            if (maskType == MASK_TYPE_BOTTOM) {
                // 底部圆角矩形
                float[] rids = new float[8];
                rids[0] = rids[1] = 0;
                rids[2] = rids[3] = 0;
                rids[4] = rids[6] = rx;
                rids[5] = rids[7] = ry;
                Path p = new Path();
                // The strip is 24dp tall, measured up from rect.bottom; at density 3 it covers the
                // last 72 px.
                RectF subRect = new RectF(rect.left, rect.bottom - DensityUtil.dip2px(getContext(), 24), rect.right, rect.bottom);
                p.addRoundRect(subRect, rids, Path.Direction.CW);
                canvas.drawPath(p, maskPaint);
                textRect = subRect;
            } else {
                // 绘制实心蒙层
                canvas.drawRoundRect(rect, rx, ry, maskPaint);
                textRect = rect;
            }
            // 绘制文字
            if (!TextUtils.isEmpty(maskText)) {
                // For the bottom mask, the text centers in the strip; otherwise it centers in the
                // whole rect. Reassigning the parameter affects only this draw call.
                if (maskType == MASK_TYPE_BOTTOM && textRect != null) {
                    rect = textRect;
                }
                float centerX = (rect.left + rect.right) / 2;
                // Places the text's vertical middle at the rect center: half the text height below
                // center, minus the descent. Example: center 100, height 20, descent 4 gives a
                // baseline of 100 + 10 - 4 = 106.
                float baseline = (rect.top + rect.bottom) / 2 + (CustomView.getTextHeight(textPaint) / 2 - CustomView.getTextDecent(textPaint));
                canvas.drawText(maskText, centerX, baseline, textPaint);
            }
        }
    }
}
