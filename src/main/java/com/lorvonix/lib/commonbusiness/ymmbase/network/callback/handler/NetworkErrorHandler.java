/*
 * Converts failures typed NETWORK_ERROR into toast messages. handle asks NetworkUIErrorCreator for
 * a UIError built from the attached Throwable. If one comes back, handle shows it through
 * uiErrorShow under the same active-and-current-activity rule used for HTTP toasts. A
 * SilentException, a missing Throwable or a different error type yields no UIError, so handle
 * returns false.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import android.app.Activity;
import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkNotConnectException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorMessages;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SilentException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import java.net.UnknownHostException;

public class NetworkErrorHandler implements IErrorHandler {

    /**
     * Reads this.context at call time; the field is assigned only in the constructor, after this
     * initializer runs. A null or Activity context toasts only while active and on top, and other
     * contexts toast directly.
     */
    private UIErrorShow uiErrorShow = (uiError) -> {
        if (this.context == null || this.context instanceof Activity) {
            if (LifecycleUtils.isActive(this.context) && ActivityStack.getInstance().getCurrent() == this.context) {
                UiTools.showToast(this.context, String.valueOf(uiError.fullMessage()));
            }
        } else {
            UiTools.showToast(this.context, String.valueOf(uiError.fullMessage()));
        }
    };
    private UIErrorCreator uiErrorCreator = NetworkUIErrorCreator.INSTANCE;
    private Context context;

    public NetworkErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handle(ErrorInfo errorInfo) {
        boolean handled = false;
        // 网络错误
        if (errorInfo.getErrorType() == ErrorInfo.NETWORK_ERROR) {
            UIError error = uiErrorCreator.create(errorInfo);
            if (error != null) {
                uiErrorShow.show(error);
                // True once a UIError exists, whether or not the toast was actually shown.
                handled = true;
            }
        }
        return handled;
    }

    public static class NetworkUIErrorCreator implements UIErrorCreator {

        private static final String MSG_SSL_TIMEOUT_URL = "当前网络较差，请切换网络再试";

        private static final String MSG_TIMEOUT_URL = "当前网络较差，请切换网络再试";

        private static final String MSG_CONNECT_FAILED_URL = "当前网络较差，请切换网络再试";

        private static final String MSG_SOCKET_EXCEPTION_URL = "当前网络较差，请切换网络再试";

        private static final String MSG_UNKNOWN_HOST_URL = "网络发生问题，请切换网络再试";

        private static final String MSG_NETWORK_NOT_CONNECT = "你似乎断网了，请检查网络配置";

        private static final String MSG_INVALIDATE_TIME_URL = "您的时间设置不正确，请检查时间设置";

        private static final String MSG_DEVICE_CERT_EXCEPTION_URL = "设备证书异常，请联系客服解决";

        private static final String MSG_NETWORK_EXCEPTION_URL = "当前网络异常，请稍后再试";

        public static final NetworkUIErrorCreator INSTANCE = new NetworkUIErrorCreator();

        @Override
        public UIError create(ErrorInfo errorInfo) {

            UIError error = null;

            Throwable e = errorInfo.getThrowable();

            if (errorInfo.getErrorType() == ErrorInfo.NETWORK_ERROR && e != null) {

                // Empty when no UriCodeMapper is set, and the rendered message then omits the URI
                // part.
                String uriCode = UriCodeManager.getCode(errorInfo.getRequestUri());

                if (e instanceof YmmSystemError) {
                    int errorCode = ((YmmSystemError) e).getCode();
                    // A message registered for this code wins over every specific branch below.
                    // For example, registering one for the timeout code replaces the fixed timeout
                    // text.
                    ErrorMessages.MessageInterface messageInterface = ErrorMessages.getMessageInterface(errorCode);

                    if (messageInterface != null) {
                        error = UIError.create(messageInterface.getMessage(errorCode), errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_SSL_INVALIDATE_TIME.getCode()) {
                        error = UIError.create(MSG_INVALIDATE_TIME_URL, errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_TIMEOUT.getCode()) {
                        error = UIError.create(MSG_TIMEOUT_URL, errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_CONNECT.getCode()) {
                        error = UIError.create(MSG_CONNECT_FAILED_URL, errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_SOCKET.getCode()) {
                        error = UIError.create(MSG_SOCKET_EXCEPTION_URL, errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_DNS_UNKNOWN_HOST.getCode()) {
                        error = UIError.create(MSG_UNKNOWN_HOST_URL, errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_TIME_OUT.getCode()
                            || errorCode == YmmSystemError.ErrorCode.ERR_SSL_CONNECTION_TIME_OUT.getCode()
                    ) {
                        error = UIError.create(MSG_SSL_TIMEOUT_URL, errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_SSL_CONNECTION_CLOSED.getCode()) {
                        error = UIError.create(MSG_NETWORK_EXCEPTION_URL, errorCode, uriCode);
                    } else if (errorCode == YmmSystemError.ErrorCode.ERR_SSL_TRUST_ANCHOR_NOT_FOUND.getCode()) {
                        error = UIError.create(MSG_DEVICE_CERT_EXCEPTION_URL, errorCode, uriCode);
                    } else {
                        // Codes not listed above fall back to the default message interface, still
                        // carrying the code and uriCode.
                        error = UIError.create(ErrorMessages.getDefaultMessageInterface().getMessage(errorCode), errorCode, uriCode);
                    }
                } else if (e instanceof NetworkNotConnectException || e instanceof UnknownHostException) {
                    // Created without a code, so fullMessage shows the text with no parentheses. A
                    // raw UnknownHostException lands here, while an unknown-host failure reported
                    // as YmmSystemError with the DNS code gets the unknown-host text instead.
                    error = UIError.create(MSG_NETWORK_NOT_CONNECT);
                } else if (e instanceof SilentException) {
                    // do nothing.
                } else {
                    // Any other Throwable is reported under the ERR_UNKNOWN code. It uses a
                    // message registered for that code if one exists, and the default interface
                    // otherwise.
                    ErrorMessages.MessageInterface messageInterface = ErrorMessages.getMessageInterface(YmmSystemError.ErrorCode.ERR_UNKNOWN.getCode());
                    if (messageInterface == null) {
                        messageInterface = ErrorMessages.getDefaultMessageInterface();
                    }
                    error = UIError.create(messageInterface.getMessage(YmmSystemError.ErrorCode.ERR_UNKNOWN.getCode()), YmmSystemError.ErrorCode.ERR_UNKNOWN.getCode(), uriCode);
                }
            }
            // Null means the caller shows nothing and reports unhandled; this covers
            // SilentException, a null Throwable and non-network error types.
            return error;
        }
    }
}
