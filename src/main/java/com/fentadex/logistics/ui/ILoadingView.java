/*
 * Declares showing a loading dialog, with or without a full background, and hiding it.
 */
package com.fentadex.logistics.ui;

/**
 * 此接口定义 loading 对话框显示和隐藏的一些操作
 */
public interface ILoadingView {
    void showLoading();

    void showLoading(boolean fullBackground);

    void hideLoading();
}
