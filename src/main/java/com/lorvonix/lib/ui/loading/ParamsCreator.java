/*
 * Supplies default measurements for a loading view, derived from the context's display metrics.
 */
package com.lorvonix.lib.ui.loading;

import android.content.Context;
import android.util.TypedValue;

/**
 * LoadingView 的默认参数
 */
class ParamsCreator {

    private static final int DEFAULT_TEXT_SIZE_SP = 14;

    private final Context context;

    ParamsCreator(Context context) {
        this.context = context;
    }

    /**
     * 默认文字大小 14sp，单位px
     */
    int getDefaultTextSize() {
        // applyDimension scales 14sp by scaledDensity and the cast truncates; for example,
        // scaledDensity 2.0 gives 28px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }
}
