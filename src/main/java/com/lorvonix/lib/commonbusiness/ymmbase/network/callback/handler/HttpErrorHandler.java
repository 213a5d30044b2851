/*
 * Handles HTTP-level failures by looking up a handler for the status code in a sparse array,
 * falling back to the handler stored under DEFAULT_CODE. The auth, session and encrypt handlers
 * report the matching status to SecurityCenter, but only while their context is active and on top
 * of ActivityStack. Every other code reaches DefaultCodeHandler, which asks HttpUIErrorCreator for
 * a message and shows it as a toast. The creator returns nothing for auth, session and encrypt
 * errors, so those produce no toast even when they reach the default handler.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

import com.lorvonix.lib.commonbusiness.network.Constants;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorMessages;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityConstants;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import retrofit2.Response;

public class HttpErrorHandler implements IErrorHandler {

    /**
     * Key for the fallback handler; -1 cannot collide with a real HTTP status.
     */
    protected static final int DEFAULT_CODE = -1;

    protected Context context;

    /**
     * Keyed by HTTP status code, and an unmapped code is served by the DEFAULT_CODE entry. If that
     * entry were removed, handle would throw a NullPointerException for unmapped codes.
     */
    protected SparseArrayCompat<IErrorHandler> httpCodeHandlers;

    public HttpErrorHandler(Context context) {
        this.context = context;
        httpCodeHandlers = new SparseArrayCompat<>();
        httpCodeHandlers.put(Constants.HttpCode.AUTH_ERROR.getCode(), new AuthCodeHandler(context));
        httpCodeHandlers.put(Constants.HttpCode.SESSION_INVALIDATE.getCode(), new SessionCodeHandler(context));
        httpCodeHandlers.put(Constants.HttpCode.ENCRYPT_ALGORITHM_INVALID.getCode(), new EncryptCodeHandler(context));
        httpCodeHandlers.put(DEFAULT_CODE, new DefaultCodeHandler(context));
    }

    public HttpErrorHandler() {
        // Binds every handler to whatever activity is on top of ActivityStack at construction
        // time; later activity changes are not followed.
        this(ActivityStack.getInstance().getCurrent());
    }

    @Override
    public boolean handle(ErrorInfo errorInfo) {
        boolean handle = false;
        // http 错误
        if (errorInfo.getErrorType() == ErrorInfo.HTTP_ERROR) {
            Response response = errorInfo.getResponse();
            // A null response or a successful one leaves the error unhandled, even though its type
            // is HTTP_ERROR.
            if (response != null && !response.isSuccessful()) {
                IErrorHandler errorHandler = httpCodeHandlers.get(response.code());
                if (errorHandler == null) {
                    errorHandler = httpCodeHandlers.get(DEFAULT_CODE);
                }
                // A registered handler that returns false, for example because its activity is not
                // current, does not fall through to the default handler. Its false result is
                // returned as is.
                handle = errorHandler.handle(errorInfo);
            }
        }
        return handle;
    }

    /**
     * 默认错误处理器
     */
    public static class DefaultCodeHandler implements IErrorHandler {
        private Context context;
        private UIErrorCreator uiErrorCreator = HttpUIErrorCreator.INSTANCE;
        /**
         * Checked at show time. A null or Activity context toasts only when it is active and on
         * top of the stack, while any other context toasts without that check.
         */
        private UIErrorShow uiErrorShow = (uiError) -> {
            if (context == null || context instanceof Activity) {
                if (LifecycleUtils.isActive(context) && ActivityStack.getInstance().getCurrent() == context) {
                    UiTools.showToast(context, String.valueOf(uiError.fullMessage()));
                }
            } else {
                UiTools.showToast(context, String.valueOf(uiError.fullMessage()));
            }
        };

        public DefaultCodeHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(ErrorInfo errorInfo) {
            boolean handled = false;
            UIError error = uiErrorCreator.create(errorInfo);
            if (error != null) {
                uiErrorShow.show(error);
                // Marked handled even if the toast was suppressed because the activity was not
                // current.
                handled = true;
            }

            return handled;
        }
    }

    /**
     * Auth Error 认证错误
     */
    public static class AuthCodeHandler implements IErrorHandler {
        private Context context;

        public AuthCodeHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(ErrorInfo errorInfo) {
            boolean handled = false;
            // All three conditions must hold, so an auth error arriving while this context is in
            // the background or not on top is reported as unhandled.
            if (ErrorHelper.isAuthError(errorInfo)
                    && LifecycleUtils.isActive(context)
                    && ActivityStack.getInstance().getCurrent() == context) {
                SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.AUTH_ERROR);
                handled = true;
            }

            return handled;
        }
    }

    /**
     * Session失效
     */
    public static class SessionCodeHandler implements IErrorHandler {
        private Context context;

        public SessionCodeHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(ErrorInfo errorInfo) {
            boolean handled = false;
            // Same guard as the auth handler, but it tests for a session error and reports
            // SESSION_INVALIDATE.
            if (ErrorHelper.isSessionError(errorInfo)
                    && LifecycleUtils.isActive(context)
                    && ActivityStack.getInstance().getCurrent() == context) {
                SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.SESSION_INVALIDATE);
                handled = true;
            }

            return handled;
        }
    }

    /**
     * Encrypt Expired 算法过期
     */
    public static class EncryptCodeHandler implements IErrorHandler {
        private Context context;

        public EncryptCodeHandler(Context context) {
            this.context = context;
        }

        @Override
        public boolean handle(ErrorInfo errorInfo) {
            boolean handled = false;
            // Reports ENCRYPT_ALGORITHM_INVALID under the same active-and-current guard.
            if (ErrorHelper.isEncryptExpiredError(errorInfo)
                    && LifecycleUtils.isActive(context)
                    && ActivityStack.getInstance().getCurrent() == context) {
                SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.ENCRYPT_ALGORITHM_INVALID);
                handled = true;
            }

            return handled;
        }
    }

    public static class HttpUIErrorCreator implements UIErrorCreator {

        private static final String MSG_HTTP_PAGE_EXCEPTION = "当前页面异常，请稍候再试！";

        private static final String MSG_HTTP_TIMEOUT_EXCEPTION_URL = "当前网络较差，请稍后再试！";

        private static final String MSG_NETWORK_EXCEPTION_URL = "当前网络异常，请稍后再试！";

        public static final HttpUIErrorCreator INSTANCE = new HttpUIErrorCreator();

        @Override
        public UIError create(ErrorInfo errorInfo) {
            // http 错误
            if (errorInfo.getErrorType() == ErrorInfo.HTTP_ERROR && errorInfo.getResponse() != null) {
                int errorCode = errorInfo.getResponse().code();
                String uriCode = UriCodeManager.getCode(errorInfo.getRequestUri());
                // A message registered in ErrorMessages for the code takes precedence over the
                // fixed texts below. For example, a registered message for 404 replaces the
                // page-exception text.
                ErrorMessages.MessageInterface messageInterface = ErrorMessages.getMessageInterface(errorCode);
                if (messageInterface != null) {
                    return UIError.create(messageInterface.getMessage(errorCode), errorCode, uriCode);
                } else if (errorCode == 404 || errorCode == 405) {
                    return UIError.create(MSG_HTTP_PAGE_EXCEPTION, errorCode, uriCode);
                } else if (errorCode == 408) {
                    return UIError.create(MSG_HTTP_TIMEOUT_EXCEPTION_URL, errorCode, uriCode);
                } else if (errorCode == 499) {
                    return UIError.create(MSG_NETWORK_EXCEPTION_URL, errorCode, uriCode);
                } else if (ErrorHelper.isAuthError(errorInfo)
                        || ErrorHelper.isSessionError(errorInfo)
                        || ErrorHelper.isEncryptExpiredError(errorInfo)
                ) {
                    // 认证、Session、加密错误不在此提示
                } else {
                    // Any other status gets the default message for its code. For status 500 with
                    // no URI mapper set, uriCode is empty and fullMessage renders the message
                    // followed by (500).
                    return UIError.create(ErrorMessages.getDefaultMessageInterface().getMessage(errorCode), errorCode, uriCode);
                }
            }

            // Reached for non-HTTP errors, a missing response, or the auth, session and encrypt
            // cases, so no toast is shown for any of them.
            return null;
        }
    }
}
