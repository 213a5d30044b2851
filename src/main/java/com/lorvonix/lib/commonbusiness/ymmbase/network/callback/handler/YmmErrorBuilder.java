/*
 * Keeps a context and, on show, builds a new YmmErrorHandler for it and passes the error along,
 * ignoring whether the error was handled.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;

/**
 * 错误展示
 */
public class YmmErrorBuilder {

    public Context context;

    private YmmErrorBuilder(Context context) {
        this.context = context;
    }

    public static YmmErrorBuilder make(Context context) {
        return new YmmErrorBuilder(context);
    }

    public void show(ErrorInfo errorInfo) {
        YmmErrorHandler.create(context).handle(errorInfo);
    }
}
