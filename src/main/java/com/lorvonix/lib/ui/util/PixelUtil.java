/*
 * Converts between dp and pixels with the context's display density, rounding by adding 0.5 before
 * truncating.
 */
package com.lorvonix.lib.ui.util;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class PixelUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 10dp at density 1.5 is 15.0, plus 0.5 is 15.5, truncated to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 15px at density 1.5 is 10.0, plus 0.5 is 10.5, truncated to 10.
        return (int) (pxValue / scale + 0.5f);
    }
}
