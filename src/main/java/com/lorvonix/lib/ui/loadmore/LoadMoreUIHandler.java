/*
 * Footer state display for load-more. Each method moves the footer into a loading, waiting, pull,
 * finished, ended or error state; the finished and error states also receive the pull-to-refresh
 * load mode, and getFooterView supplies the view being updated.
 */
package com.lorvonix.lib.ui.loadmore;

import android.view.View;

import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshView;

/**
 * 加载更多 footer 的状态显示
 */
public interface LoadMoreUIHandler {

    /**
     * 正在加载
     */
    void onLoading();

    /**
     * 等待点击加载
     */
    void onWaitToLoadMore();

    /**
     * 上拉加载：准备
     */
    void onUIRefreshPrepare();

    /**
     * 上拉加载：开始加载
     */
    void onUIRefreshBegin();

    /**
     * 上拉加载：拉动距离变化
     */
    void onPositionChange(float currentPosY, float maxPosY);

    void onLoadFinish(boolean empty, boolean hasMore, PullToRefreshView.LoadMode loadMode);

    /**
     * 没有更多数据
     */
    void onLoadEnd(String src, View.OnClickListener clickListener);

    void onLoadError(int errorCode, String errorMessage, PullToRefreshView.LoadMode loadMode);

    View getFooterView();
}
