/*
 * Adds a business layer on top of BaseCallback. An HTTP-successful body is adapted to an
 * IResponse; a business failure goes to onError as BIZ_ERROR, and a success hands the body to
 * onBizSuccess.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.HttpErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.YmmErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

/**
 * Biz Layer Callback
 *
 * special HTTP errors are passed to the error handler, or to an HttpErrorHandler if none is set
 */

public abstract class YmmBizCallback<T> extends BaseCallback<T> {

    public YmmBizCallback(IErrorHandler errorHandler) {
        super(errorHandler);
    }

    public YmmBizCallback(Context context) {
        super(new YmmErrorHandler(context));
    }

    public YmmBizCallback() {
    }

    @Override
    public final void onSuccess(Call<T> call, Response<T> response) {
        IResponse bizResponse = ResponseAdapter.INSTANCE.adapt(response.body());
        // A business error goes straight to onError without interceptError, so the special HTTP
        // checks never apply to it.
        if (!bizResponse.isSuccess()) {
            ErrorInfo errorObj = ErrorInfo.create(response.getRawResponse(), ErrorInfo.BIZ_ERROR);
            onError(call, errorObj);
        } else {
            onBizSuccess(response.body());
        }
    }

    @Override
    public boolean interceptError(ErrorInfo errorInfo) {
        // Only HTTP_ERROR infos are checked. Returning true keeps onError from running, so
        // subclasses overriding onError do not see these errors.
        if (errorInfo.getErrorType() == ErrorInfo.HTTP_ERROR && ErrorHelper.isSpecialHttpError(errorInfo)) {
            if (errorHandler != null) {
                errorHandler.handle(errorInfo);
            } else {
                new HttpErrorHandler().handle(errorInfo);
            }
            return true;
        }
        return super.interceptError(errorInfo);
    }

    public abstract void onBizSuccess(T t);
}
