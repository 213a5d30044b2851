/*
 * Displays a UIError, such as one built by a UIErrorCreator.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

/**
 * 展示界面提示（toast、弹窗）
 */
public interface UIErrorShow {
    void show(UIError uiError);
}
