/*
 * Routes an error to one of two delegate handlers by its error type: HTTP errors go to
 * httpErrorHandler and network errors go to networkErrorHandler. Any other type is reported as
 * unhandled. Both delegates are built from the same context in the constructor. They can be
 * replaced through the setters, or bypassed by overriding the protected per-type methods.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorHandler;

public class BaseErrorHandler implements IErrorHandler {

    protected Context context;
    protected IErrorHandler networkErrorHandler; // 网络超时等交互错误
    protected IErrorHandler httpErrorHandler;

    public BaseErrorHandler(Context context) {
        this.context = context;
        networkErrorHandler = new NetworkErrorHandler(context);
        httpErrorHandler = new HttpErrorHandler(context);
    }

    public void setNetworkErrorHandler(IErrorHandler networkErrorHandler) {
        this.networkErrorHandler = networkErrorHandler;
    }

    public void setHttpErrorHandler(IErrorHandler httpErrorHandler) {
        this.httpErrorHandler = httpErrorHandler;
    }

    @Override
    public boolean handle(ErrorInfo errorInfo) {
        // Stays false for any type other than the two checked below, so a caller sees such errors,
        // business errors included, as not handled.
        boolean handle = false;
        int errorType = errorInfo.getErrorType();
        // 1: http 错误, 2: 网络错误
        if (errorType == ErrorInfo.HTTP_ERROR) {
            handle = handleHttpError(errorInfo);
        } else if (errorType == ErrorInfo.NETWORK_ERROR) {
            handle = handleNetworkError(errorInfo);
        }
        return handle;
    }

    protected boolean handleNetworkError(ErrorInfo errorInfo) {
        return networkErrorHandler.handle(errorInfo);
    }

    protected boolean handleHttpError(ErrorInfo errorInfo) {
        return httpErrorHandler.handle(errorInfo);
    }

}
