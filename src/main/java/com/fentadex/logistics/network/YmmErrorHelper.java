/*
 * Turns an ErrorInfo into a user-facing message by asking an ordered list of UI error creators for
 * network, business and HTTP errors. The first creator that returns a UIError supplies the text.
 * ERROR_MESSAGE exposes this lookup through the IErrorMessage interface.
 */
package com.fentadex.logistics.network;

import android.support.annotation.Nullable;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorMessage;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.BizErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.HttpErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.NetworkErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.UIError;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.UIErrorCreator;

import java.util.ArrayList;
import java.util.List;

public class YmmErrorHelper {
    private static List<UIErrorCreator> sUIErrorCreators = new ArrayList<>();
    public static final IErrorMessage ERROR_MESSAGE = new IErrorMessage() {
        @Override
        public String getMessage(ErrorInfo errorInfo) {
            return getErrorMsg(errorInfo);
        }
    };
    static {
        // Order matters: an error matched by more than one creator takes its text from the
        // earliest one, network before business before HTTP.
        sUIErrorCreators.add(NetworkErrorHandler.NetworkUIErrorCreator.INSTANCE);
        sUIErrorCreators.add(BizErrorHandler.BizUIErrorCreator.INSTANCE);
        sUIErrorCreators.add(HttpErrorHandler.HttpUIErrorCreator.INSTANCE);
    }

    @Nullable
    private static String getErrorMsg(ErrorInfo errorInfo) {
        for (UIErrorCreator uiErrorCreator : sUIErrorCreators) {
            UIError uiError = uiErrorCreator.create(errorInfo);
            if (uiError != null) {
                // String.valueOf turns a null fullMessage into the text "null". When no creator
                // matches, an empty string is returned instead.
                return String.valueOf(uiError.fullMessage());
            }
        }

        return "";
    }
}
