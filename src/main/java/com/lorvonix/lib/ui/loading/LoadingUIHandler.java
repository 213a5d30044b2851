package com.lorvonix.lib.ui.loading;

import android.view.View;

/**
 * 加载中视图句柄，由 LoadingView 在进入/退出加载状态时回调
 */
public interface LoadingUIHandler {

    void onStart(LoadingView loadingView);

    void onStop(LoadingView loadingView);

    /**
     * 放入 LoadingView 加载区域的视图
     */
    View getView();
}
