/*
 * Maps SwipeRefreshLayout-style calls onto the pull-to-refresh frame from in.srain.cube.
 * setRefreshing(true) starts an automatic refresh and setRefreshing(false) completes it.
 * setOnRefreshListener installs a handler that calls back when a refresh begins, and setEnabled
 * toggles whether pulling can refresh.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新组件
 */
public class XwSwipeRefreshLayout extends CommonSwipeRefreshLayout {

    public XwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Posting defers the change to the view's message queue, so it can be called before the view
     * is laid out.
     */
    public void postRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });

    }

    public void postStop() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }

    public void setColorSchemeColors(int color) {
    }

    public void setRefreshing(boolean b) {
        if (b) {
            autoRefresh(false);
        } else {
            refreshComplete();
        }
    }

    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        // Each call replaces the previous handler. The listener must be non-null, because
        // onRefreshBegin calls it without a check, and the pull checks keep PtrDefaultHandler's
        // defaults.
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        setRefreshable(enabled);
    }
}
