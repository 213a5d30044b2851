/*
 * Small TextView and View helpers. Each setDrawable method puts one drawable resource on one side
 * and passes 0 for the other three, which clears any drawables already there.
 */
package com.ixdetor.lib_common.utils;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

public class ViewUtil {
    public static void setDrawableLeft(TextView textView,final @DrawableRes int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public static void setDrawableRight(TextView textView,final @DrawableRes int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    public static void setDrawableTop(TextView textView,final @DrawableRes  int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    public static void setDrawableBottom(TextView textView,final @DrawableRes  int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, res);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
