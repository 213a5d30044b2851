/*
 * Pull-to-refresh container with the library's classic header, whose pull gesture can be switched
 * off at runtime through setRefreshable.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新容器（默认头部），可关闭下拉
 */
public class CommonSwipeRefreshLayout extends PtrClassicFrameLayout {

    private boolean refreshable = true;

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false 时不响应下拉，触摸事件直接交给内容
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!refreshable) {
            // Bypasses the library's pull tracking and dispatches as a plain ViewGroup, so the
            // content gets every touch and no header pull starts.
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
