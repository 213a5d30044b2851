/*
 * Maps an ErrorInfo to the message text shown to the user.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

/**
 * 由错误信息得到展示文案
 */
public interface IErrorMessage {
    String getMessage(ErrorInfo errorInfo);
}
