package com.ixdetor.lib_common.base;

/**
 * 针对loading-content-error(LCE)界面的部分接口封装
 *
 */
public interface BaseLceView<M, T> extends BaseView<T> {
    /**
     * Shows the loading state.
     *
     * @param pullToRefresh true if you want to show an unintrusive loading state (i.e. pull to refresh)
     */
    void showLoading(boolean pullToRefresh);

    /**
     * Sets the data and shows it.<br />
     *
     * @param data to get displayed
     */
    void setContent(M data);

    /**
     * 处理错误消息
     */
    void showError(String errorMessage);
}
