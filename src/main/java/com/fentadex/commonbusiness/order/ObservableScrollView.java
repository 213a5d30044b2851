/*
 * Wraps a ScrollView so each scroll change is reported to one optional listener. It can also
 * report touches in a top strip as not consumed. onScrollChanged stores the current vertical
 * offset, and isInClipPart combines it with the clip padding to find where the strip's bottom edge
 * sits on screen as content scrolls.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private OnScrollListener listener;
    private int                      mCurrentScrollY;
    private boolean                  clipPartClickable = true;//是否拦截TopSection点击，默认true；
    private int                      mClipTopPadding   = 0;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipPartClickable(boolean clipPartClickable) {
        this.clipPartClickable = clipPartClickable;
    }

    public void setClipTopPadding(int px) {
        this.mClipTopPadding = px;
    }

    public void setOnScrollListener(OnScrollListener l) {
        this.listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mCurrentScrollY = t;
        if (listener != null) {
            // The listener gets vertical values first, then horizontal, matching the order in
            // OnScrollListener.
            listener.onScroll(t, l, oldt, oldl);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event first. Only the returned result is overridden, so a
        // touch in the strip is delivered but reported as not consumed.
        boolean ret = super.dispatchTouchEvent(ev);

        if (clipPartClickable) {
            if (isInClipPart(ev)) {
                ret = false;
            }
        }
        return ret;
    }

    private boolean isInClipPart(MotionEvent ev) {
        float touchY = ev.getY();
        // Example: with padding 200 px scrolled by 50, the strip ends at y 150, so a touch at y
        // 120 is inside it. At a scroll of 200 or more, no touch is inside.
        return mClipTopPadding - mCurrentScrollY > touchY;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY, int scrollX, int oldScrollY, int oldScrollX);
    }

}
