/*
 * A ListView that appends a centered text footer for loading more. A load starts when scrolling
 * comes to rest at the end of the list or when the footer is tapped. It starts only while
 * load-more is enabled and no load is running. Starting a load sets loading, switches the footer
 * text and calls onXLoadMore once; the owner must call stopLoadMore when the page arrives. Scroll
 * events pass through this class to any listener the caller sets, and the refresh flag is only
 * stored.
 */
package com.fentadex.logistics.common.uis.widgets.ptr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.common.R;

/**
 * 带"加载更多"底部栏的ListView：开启上拉加载后，滑到底部（或点击底部栏）时回调onXLoadMore，
 * 加载结束调用stopLoadMore。下拉刷新只记录开关，由外层的下拉刷新控件处理。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onXRefresh();

        void onXLoadMore();
    }

    private IXListViewListener listener;
    private OnScrollListener outerScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean loading;
    private TextView footer;
    private boolean footerAdded;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The view registers itself through super, and the overridden setOnScrollListener only
        // stores the outer listener, so callers cannot displace this hook.
        super.setOnScrollListener(this);
        footer = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        footer.setPadding(0, padding, 0, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footer.setTextColor(0xff999999);
        footer.setText(R.string.ui_common_click_to_load_more);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部栏需在setAdapter之前添加，之后按开关显示或隐藏
        if (!footerAdded) {
            footerAdded = true;
            // 包一层，底部栏隐藏时不占高度
            LinearLayout container = new LinearLayout(getContext());
            container.addView(footer, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The footer row is not selectable, so taps reach only the footer's own click handler.
            addFooterView(container, null, false);
        }
        super.setAdapter(adapter);
        // Applies the current enable and loading state to the footer right after the adapter is
        // attached.
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        // Disabling also clears a running load, so re-enabling shows the idle text and can trigger
        // again.
        if (!enable) {
            loading = false;
        }
        updateFooter();
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the footer, so the last visible index must reach the footer row; for
        // example, 10 items plus the footer give a count of 11, which needs index 10.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // Keeps at most one load in flight; loading stays true until stopLoadMore is called or
        // load-more is disabled.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        // The footer switches to the loading text before the callback runs, so a stopLoadMore
        // called inside the callback still resets it correctly.
        updateFooter();
        if (listener != null) {
            listener.onXLoadMore();
        }
    }

    private void updateFooter() {
        // Guards calls made before init has created the footer.
        if (footer == null) {
            return;
        }
        footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        footer.setText(loading ? R.string.ui_common_list_footer_loading : R.string.ui_common_click_to_load_more);
    }
}
