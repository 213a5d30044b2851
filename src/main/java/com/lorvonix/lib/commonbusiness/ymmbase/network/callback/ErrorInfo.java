/*
 * Holds one failed call's request, response, throwable and error type, which is one of HTTP_ERROR,
 * NETWORK_ERROR or BIZ_ERROR. Response-based infos take their request from the raw response, and
 * throwable-based ones have no response. Message text is not stored but is looked up through
 * ErrorMessageHolder on each call.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.Request;

import retrofit2.Response;

public class ErrorInfo {

    public static final int HTTP_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int BIZ_ERROR = 3;

    /**
     * This marker has source retention only and lists no allowed values, so nothing restricts
     * which int is assigned.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
    public @interface ErrorType {

    }

    private Request request;
    private Response response;
    private Throwable throwable;

    @ErrorType
    private int errorType;

    private ErrorInfo(Request request, Response response, Throwable throwable, int errorType) {
        this.request = request;
        this.response = response;
        this.throwable = throwable;
        this.errorType = errorType;
    }


    public static ErrorInfo create(Response<?> response, int errorType) {
        // A null response yields an info with neither request nor response, as handleResponseError
        // uses for a missing response.
        return new ErrorInfo(response != null ? response.raw().request() : null, response, null, errorType);
    }


    public static ErrorInfo create(Request request, Throwable throwable, int errorType) {
        return new ErrorInfo(request, null, throwable, errorType);
    }

    @NonNull
    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    @Nullable
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    @Nullable
    public IResponse bizResponse() {
        // Only business errors are parsed, and the body is adapted again on each call; any other
        // type returns null.
        return getErrorType() == BIZ_ERROR && getResponse() != null ? ResponseAdapter.INSTANCE.adapt(getResponse().body()) : null;
    }

    public String getRequestUri() {
        // Returns only the encoded path, without scheme, host or query, or an empty string when no
        // request is held.
        return request != null ? request.url().encodedPath() : "";
    }

    @Nullable
    public String getMessage() {
        return ErrorMessageHolder.getMessage(this);
    }
}
