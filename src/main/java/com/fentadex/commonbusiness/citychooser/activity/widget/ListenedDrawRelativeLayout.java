/*
 * RelativeLayout that calls one optional listener right after its children are drawn, on every
 * draw pass.
 */
package com.fentadex.commonbusiness.citychooser.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 每次绘制完成后回调监听器的 RelativeLayout，弹窗借此在首次绘制后检查锚点是否仍可见
 */
public class ListenedDrawRelativeLayout extends RelativeLayout {

    /**
     * Holds at most one listener, and each setter call replaces the previous one.
     */
    private OnAfterDrawListener mOnAfterDrawListener;

    public ListenedDrawRelativeLayout(Context context) {
        super(context);
    }

    public ListenedDrawRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenedDrawRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 传 null 取消监听
     */
    public void setOnAfterDrawListener(OnAfterDrawListener onAfterDrawListener) {
        mOnAfterDrawListener = onAfterDrawListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the listener sees the finished frame. It runs on every
        // draw, not only the first, so a one-shot listener must clear itself.
        super.dispatchDraw(canvas);
        if (mOnAfterDrawListener != null) {
            mOnAfterDrawListener.onAfterDraw();
        }
    }

    public interface OnAfterDrawListener {
        void onAfterDraw();
    }
}
