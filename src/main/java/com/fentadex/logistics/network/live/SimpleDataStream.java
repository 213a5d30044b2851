/*
 * Default data stream that ignores data and completion and passes errors to an error handler built
 * from the given Context.
 */
package com.fentadex.logistics.network.live;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.YmmErrorHandler;

public class SimpleDataStream<T> implements IDataStream<T> {

    private IErrorHandler errorHandler;

    public SimpleDataStream() {
    }

    /**
     * With a null context, or with the no-argument constructor, there is no handler and errors are
     * dropped.
     */
    public SimpleDataStream(Context context) {
        if (context != null) {
            errorHandler = YmmErrorHandler.create(context);
        }
    }

    @Override
    public void onPostData(T data) {

    }

    @Override
    public void onPostError(ErrorInfo errorInfo) {
        if (errorHandler != null) {
            errorHandler.handle(errorInfo);
        }
    }

    @Override
    public void onPostComplete() {

    }
}
