/*
 * Turns a business error carried in ErrorInfo into an alert dialog. The nested creator builds a
 * UIError from the response's error message, and handle shows it through the uiErrorShow lambda.
 * Errors of any other type yield no UIError and are left unhandled.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.SimpleAlertDlgActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;

public class BizErrorHandler implements IErrorHandler {

    /**
     * The lambda reads this.context when it runs, not when the field is initialized, so the field
     * still being null at that point does not matter. The dialog starts only if this handler's
     * context is the current top activity.
     */
    private UIErrorShow uiErrorShow = (uiError) -> {
        if (ActivityStack.getInstance().getCurrent() == this.context) {
            SimpleAlertDlgActivity.start(String.valueOf(uiError.fullMessage()));
        }

    };
    private UIErrorCreator uiErrorCreator = BizUIErrorCreator.INSTANCE;
    private Context context;

    public BizErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handle(ErrorInfo errorInfo) {
        UIError error = uiErrorCreator.create(errorInfo);
        if (error != null) {
            uiErrorShow.show(error);
            // Returns true as soon as a UIError exists, even when the dialog was skipped because
            // the context was not current.
            return true;
        }
        return false;
    }

    public static class BizUIErrorCreator implements UIErrorCreator {

        private static final String MSG_BIZ_ERROR_NO_MSG_URL = "系统繁忙";

        public static final BizUIErrorCreator INSTANCE = new BizUIErrorCreator();

        @Override
        public UIError create(ErrorInfo errorInfo) {
            // 业务异常
            if (errorInfo.getErrorType() == ErrorInfo.BIZ_ERROR) {
                IResponse bizResponse = errorInfo.bizResponse();
                if (bizResponse != null) {
                    // A null or empty server message falls back to the fixed busy text. Neither
                    // branch attaches a code, so fullMessage shows the text alone.
                    return TextUtils.isEmpty(bizResponse.getErrorMsg())
                            ? UIError.create(MSG_BIZ_ERROR_NO_MSG_URL)
                            : UIError.create(bizResponse.getErrorMsg());
                }
            }

            return null;
        }
    }

}
