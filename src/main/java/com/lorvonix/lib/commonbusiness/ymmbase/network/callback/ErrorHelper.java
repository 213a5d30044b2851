/*
 * Static helpers that classify an ErrorInfo by HTTP status and show errors through
 * YmmErrorBuilder. The is*Error checks look only at the attached response, so NETWORK_ERROR infos,
 * which carry none, never match.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.network.Constants;
import com.lorvonix.lib.commonbusiness.ymmbase.network.NetworkHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.YmmErrorBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.okhttp.Request;

public class ErrorHelper {

    /**
     * Needs both the AUTH_ERROR status and an Authorization header found by
     * NetworkHelper.hasRequestHeader, so the same status without that header does not count.
     */
    public static boolean isAuthError(ErrorInfo errorInfo) {
        return errorInfo.getResponse() != null &&
                errorInfo.getResponse().code() == Constants.HttpCode.AUTH_ERROR.getCode() &&
                NetworkHelper.hasRequestHeader(errorInfo.getResponse().raw(), "Authorization");
    }

    /**
     * Same pattern, using the SESSION_INVALIDATE status and a YSession header.
     */
    public static boolean isSessionError(ErrorInfo errorInfo) {
        return errorInfo.getResponse() != null &&
                errorInfo.getResponse().code() == Constants.HttpCode.SESSION_INVALIDATE.getCode() &&
                NetworkHelper.hasRequestHeader(errorInfo.getResponse().raw(), "YSession");
    }

    /**
     * Unlike the two checks above, this needs no header, only the ENCRYPT_ALGORITHM_INVALID
     * status.
     */
    public static boolean isEncryptExpiredError(ErrorInfo errorInfo) {
        return errorInfo.getResponse() != null &&
                errorInfo.getResponse().code() == Constants.HttpCode.ENCRYPT_ALGORITHM_INVALID.getCode();
    }

    public static boolean isSpecialHttpError(ErrorInfo errorInfo) {
        return isAuthError(errorInfo) ||
                isSessionError(errorInfo) ||
                isEncryptExpiredError(errorInfo);
    }

    public static void handleIOError(Context context, Request request, Exception e) {
        if (request == null) {
            YmmErrorBuilder.make(context)
                    .show(ErrorInfo.create(null, e, ErrorInfo.NETWORK_ERROR));
        } else {
            YmmErrorBuilder.make(context)
                    .show(ErrorInfo.create(request.getRequest(), e, ErrorInfo.NETWORK_ERROR));
        }
    }

    /**
     * Returns true whenever an error was shown: for a null response, for an unsuccessful status,
     * or for a successful response whose adapted body reports business failure. It returns false
     * only when both layers succeed.
     */
    public static boolean handleResponseError(Context context, Response response) {
        boolean hasError = true;
        if (response == null) {
            YmmErrorBuilder.make(context)
                    .show(ErrorInfo.create(null, ErrorInfo.HTTP_ERROR));
        } else if (!response.isSuccessful()) {
            YmmErrorBuilder.make(context)
                    .show(ErrorInfo.create(response.getRawResponse(), ErrorInfo.HTTP_ERROR));
        } else {
            IResponse bizResponse = ResponseAdapter.INSTANCE.adapt(response.body());
            if (!bizResponse.isSuccess()) {
                YmmErrorBuilder.make(context)
                        .show(ErrorInfo.create(response.getRawResponse(), ErrorInfo.BIZ_ERROR));
            } else {
                hasError = false;
            }
        }
        return hasError;
    }
}
