/*
 * Static helpers that read a Paint's font metrics for laying out text in custom views.
 */
package com.fentadex.ymm.widget;

import android.graphics.Paint;

/**
 * 自定义View绘制文字用的度量工具
 */
public class CustomView {

    /**
     * 文字高度：descent - ascent
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so the subtraction gives the full height of the line box.
        return fm.descent - fm.ascent;
    }

    /**
     * 基线以下的高度
     */
    public static float getTextDecent(Paint paint) {
        return paint.getFontMetrics().descent;
    }
}
