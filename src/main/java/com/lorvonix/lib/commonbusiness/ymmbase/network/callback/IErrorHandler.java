/*
 * Handles an ErrorInfo and reports through its boolean whether it did.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

/**
 * 错误处理器，返回 true 表示已处理
 */
public interface IErrorHandler {
    boolean handle(ErrorInfo errorInfo);
}
