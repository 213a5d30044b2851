/*
 * ViewPager whose swipe paging can be switched off at runtime; the flag starts true, so the pager
 * pages normally until setSwipeEnabled(false) is called.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动切换页面的ViewPager
 */
public class ControllableViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public ControllableViewPager(Context context) {
        super(context);
    }

    public ControllableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled, super is never called, so the pager neither intercepts nor
        // tracks drags and reports the event as unhandled.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }
}
