package com.lorvonix.lib.ui.loading;

import android.view.View;

/**
 * 加载错误视图句柄，由 LoadingView 在进入/退出错误状态时回调
 */
public interface LoadingErrorUIHandler {

    void onStart(LoadingView loadingView);

    void onStop(LoadingView loadingView);

    /**
     * 放入 LoadingView 错误区域的视图
     */
    View getView();
}
