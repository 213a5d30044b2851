/*
 * Wraps an XListView inside the pull-to-refresh layout and forwards list setup calls, such as
 * adapter, headers, footers, dividers, listeners and scrolling, straight to that list.
 * Pull-to-refresh comes from the outer layout: the list's own pull refresh is turned off and this
 * object registers itself as the refresh listener. Load-more still comes from the list's callback.
 * Both events go to one PtrListener, and refreshes are throttled by a minimum interval; callers
 * end each event with stopRefresh or stopLoadMore.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.fentadex.logistics.common.R;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;

/**
 * Desc:包含了Header布局的下拉刷新控件
 */
public class PtrLayout extends XwSwipeRefreshLayout implements XListView.IXListViewListener,
        SwipeRefreshLayout.OnRefreshListener {

    private PtrListener mListener;

    private XListView mListView;

    /**
     * A value of 0 disables throttling, since any elapsed time is at least 0.
     */
    private long minRefreshInterval = 0;

    /**
     * Starts at 0, so the first refresh always passes the interval check.
     */
    private long lastRefreshTime = 0;

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onInflateView must run before getXListView, because the lookup finds R.id.list_ptr among
        // the inflated views; a subclass overriding it must supply an XListView with that id.
        onInflateView(context);
        mListView = getXListView();
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.PtrLayout);
        // The divider height defaults to 1 pixel when the attribute is absent.
        int dividerHeight = typedArray.getDimensionPixelSize(R.styleable.PtrLayout_ptrDividerHeight, 1);
        Drawable divider = typedArray.getDrawable(R.styleable.PtrLayout_ptrDivider);
        if (divider != null) {
            setDivider(divider);
        }
        // The height is applied after the drawable because ListView.setDivider resets the height
        // to the drawable's intrinsic height.
        mListView.setDividerHeight(dividerHeight);

        int headerRes = typedArray.getResourceId(R.styleable.PtrLayout_ptrHeaderLayout, 0);
        if (headerRes != 0) {
            // A header given in XML is inflated once and added as a list header; getHeaderLayout
            // returns it, or null when none was given.
            processHeaderLayout(headerRes);
        }

        typedArray.recycle();

        // Registers this class's onRefresh as the pull handler, so the rate limit there applies to
        // every pull.
        setOnRefreshListener(this);
    }

    private View headerLayout;

    private void processHeaderLayout(int layoutRes) {
        // Inflated with this as the parent only for layout params and not attached here; the list
        // adds it as a header.
        headerLayout = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addHeaderView(headerLayout);
    }

    public void setMinRefreshInterval(long interval) {
        this.minRefreshInterval = interval;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    protected void onInflateView(Context context) {
        inflate(context, R.layout.layout_ptr, this);
    }

    public interface PtrListener {
        void onRefresh(View view);

        void onLoadMore(View view);
    }


    public XListView getXListView() {
        return (XListView) findViewById(R.id.list_ptr);
    }


    public void setSelector(Drawable drawable) {
        mListView.setSelector(drawable);
    }

    public void addHeaderView(View v) {
        mListView.addHeaderView(v);
    }

    public void addFooterView(View v) {
        mListView.addFooterView(v);
    }

    public void setDivider(Drawable drawable) {
        mListView.setDivider(drawable);
    }

    public void setDividerHeight(int height) {
        mListView.setDividerHeight(height);
    }


    public boolean isPullLoadEnable() {
        return mListView.isPullLoadEnable();
    }

    public void setPullLoadEnable(boolean b) {
        mListView.setPullLoadEnable(b);
    }

    public boolean isPullRefreshEnable() {
        return mListView.isPullRefreshEnable();
    }

    public void setPullRefreshEnable(boolean b) {
        // Routes to setEnabled, which the parent turns into setRefreshable on the outer layout
        // rather than the XListView.
        setEnabled(b);
    }

    public void setPtrListener(PtrListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void startRefresh(){
         setRefreshing(true);
    }

    public void stopLoadMore() {
        mListView.stopLoadMore();
    }

    public void setEmptyView(View v) {
        mListView.setEmptyView(v);
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }

    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    public boolean isAtTop(){
        // An empty list with no child views counts as at top; otherwise item 0 must be first
        // visible with its top edge at 0, so a partly scrolled first item gives false.
        View child = mListView.getChildAt(0);
        return child == null || (child.getTop() == 0 && getFirstVisiblePosition() == 0);
    }

    public void setOnListViewTouchListener(OnTouchListener listener) {
        mListView.setOnTouchListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mListView.setOnScrollListener(listener);
    }

    public int getHeaderCount() {
        return mListView.getHeaderViewsCount();
    }

    public void smoothScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    /**
     * 设置滚动条是否显示
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        mListView.setVerticalScrollBarEnabled(enabled);
    }

    /**
     * 设置Header可以绘制分隔线
     */
    public void setHeaderDividersEnabled(boolean enabled) {
        mListView.setHeaderDividersEnabled(enabled);
    }

    /**
     * Listen to XListView
     */

    @Override
    public void onXRefresh() {
//改用下拉刷新替代
    }

    @Override
    public void onXLoadMore() {
        // Load-more is reported only when a listener is set, and callers end it with stopLoadMore.
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    @Override
    public void onRefresh() {
        // With an interval of 3000 ms and the last refresh at t=10000, a pull at t=11500 is too
        // soon (1500 < 3000), so the indicator is stopped, the listener isn't called and
        // lastRefreshTime stays 10000; a pull at t=13000 passes.
        if (System.currentTimeMillis() - lastRefreshTime >= minRefreshInterval) { // 限频刷新
            if (mListener != null) {
                mListener.onRefresh(this);
            }
            // The time is read after the listener returns, so a slow listener pushes the next
            // allowed refresh later.
            lastRefreshTime = System.currentTimeMillis();
        } else {
            setRefreshing(false);
        }
    }

    public void jumpToTop() {
        // Jumps without animation, unlike smoothScrollToTop.
        mListView.setSelection(0);
    }
}
