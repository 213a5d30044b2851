/*
 * Callback that begins a refresh after a pull-down.
 */
package com.ixdetor.ptlrecyclerview.PullToRefresh;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onStartRefreshing();
}
