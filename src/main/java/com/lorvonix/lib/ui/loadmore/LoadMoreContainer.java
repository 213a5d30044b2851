/*
 * Contract for a list wrapper that loads more items. It accepts scroll listeners for both
 * AbsListView and RecyclerView lists, a footer view, the handler that shows footer states, and the
 * load listener. It is then told when each load ends, with or without more data, or fails with a
 * code and message.
 */
package com.lorvonix.lib.ui.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

/**
 * 可加载更多的列表容器
 */
public interface LoadMoreContainer {

    void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);

    void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    /**
     * 设置列表底部的加载更多视图
     */
    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setOnLoadMoreListener(LoadMoreHandlerListener handler);

    /**
     * 一次加载结束
     *
     * @param emptyResult 本次没有数据
     * @param hasMore     还有更多数据
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * 一次加载结束，没有更多数据时显示 endSrc，点击 footer 回调 clickListener
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore, String endSrc, View.OnClickListener clickListener);

    void loadMoreError(int errorCode, String errorMessage);
}
