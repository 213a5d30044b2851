/*
 * Turns an ErrorInfo into a UIError that a UIErrorShow can display.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;

/**
 * 由错误信息生成界面提示，不认识的错误返回 null
 */
public interface UIErrorCreator {
    UIError create(ErrorInfo errorInfo);
}
