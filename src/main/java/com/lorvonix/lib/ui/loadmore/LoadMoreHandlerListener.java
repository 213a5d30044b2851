/*
 * Load-more trigger; it receives the container that is told the outcome.
 */
package com.lorvonix.lib.ui.loadmore;

/**
 * 加载更多回调
 */
public interface LoadMoreHandlerListener {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
