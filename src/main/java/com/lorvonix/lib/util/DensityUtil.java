/*
 * Converts dp and sp to pixels and pixels to dp with the context's display metrics, rounding by
 * adding 0.5 before truncating.
 */
package com.lorvonix.lib.util;

import android.content.Context;

/**
 * dp、sp 与 px 转换
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // sp uses scaledDensity, which includes the user's font size setting: 14sp at 3.3 is 46.2,
        // plus 0.5 is 46.7, truncated to 46.
        return (int) (spValue * fontScale + 0.5f);
    }
}
