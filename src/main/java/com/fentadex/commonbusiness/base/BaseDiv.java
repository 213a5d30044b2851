/*
 * FrameLayout base that gives subclasses one-call visibility switches and helpers to convert dp to
 * pixels and resolve color resources through the view's context.
 */
package com.fentadex.commonbusiness.base;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvonix.lib.util.DensityUtil;

public class BaseDiv extends FrameLayout {
    public BaseDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * INVISIBLE hides the view but keeps its layout space, unlike hide().
     */
    public void stub() {
        setVisibility(INVISIBLE);
    }

    /**
     * Converts a dp value to pixels for the current screen density via DensityUtil.
     */
    public int dp(int value) {
        return DensityUtil.dip2px(getContext(), value);
    }

    @ColorInt
    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
