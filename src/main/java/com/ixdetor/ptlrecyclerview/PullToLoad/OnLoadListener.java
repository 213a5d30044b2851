/*
 * Callback asking for the next page, given the current item count.
 */
package com.ixdetor.ptlrecyclerview.PullToLoad;

/**
 * 加载更多回调，skip 为当前已有的条目数
 */
public interface OnLoadListener {
    void onStartLoading(int skip);
}
