/*
 * Adapts the network library's Callback into a template. Both outcomes first call onComplete, and
 * failures become an ErrorInfo that subclasses may intercept before onError passes it to the
 * IErrorHandler. onResponse and onFailure are final, so subclasses customize only through the
 * hooks.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.BaseErrorHandler;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

public abstract class BaseCallback<T> implements Callback<T> {
    protected IErrorHandler errorHandler;

    public BaseCallback(IErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public BaseCallback(Context context) {
        this(new BaseErrorHandler(context));
    }

    /**
     * Leaves errorHandler null, so onError does nothing until setErrorHandler is called.
     */
    public BaseCallback() {
    }

    public void setErrorHandler(IErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        onComplete(call);
        // Runs for every HTTP response, after onComplete and before success or error handling.
        onNetworkResponse(call, response);

        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            // An unsuccessful status becomes an HTTP_ERROR carrying the raw response; if
            // interceptError returns true, onError is skipped.
            ErrorInfo errorInfo = ErrorInfo.create(response.getRawResponse(), ErrorInfo.HTTP_ERROR);
            if (!interceptError(errorInfo)) {
                onError(call, errorInfo);
            }
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable throwable) {
        onComplete(call);

        // Transport failures have no response, so the info carries only the request and the
        // throwable.
        ErrorInfo errorInfo = ErrorInfo.create(call.request().getRequest(), throwable, ErrorInfo.NETWORK_ERROR);
        if (!interceptError(errorInfo)) {
            onError(call, errorInfo);
        }
    }

    public void onComplete(Call<T> call) {

    }

    public void onError(Call<T> call, ErrorInfo error) {
        if (errorHandler != null) {
            errorHandler.handle(error);
        }
    }

    public void onNetworkResponse(Call<T> call, Response<T> response) {

    }

    public boolean interceptError(ErrorInfo errorInfo) {
        return false;
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

}
