/*
 * Routes network errors by type: business errors (BIZ_ERROR) go to a replaceable handler, by
 * default a BizErrorHandler built with the same context. Every other type falls back to
 * BaseErrorHandler. The boolean from whichever handler runs is returned unchanged.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorHandler;

public class YmmErrorHandler extends BaseErrorHandler {
    private IErrorHandler bizErrorHandler;

    public YmmErrorHandler(Context context) {
        super(context);
        bizErrorHandler = new BizErrorHandler(context);
    }

    public static YmmErrorHandler create(Context context) {
        return new YmmErrorHandler(context);
    }


    @Override
    public boolean handle(ErrorInfo error) {
        if (error.getErrorType() == ErrorInfo.BIZ_ERROR) {//业务异常
            return handleBizError(error);
        } else {
            return super.handle(error);
        }
    }

    protected boolean handleBizError(ErrorInfo error) {
        return bizErrorHandler.handle(error);
    }

    /**
     * Replaces the default business handler, so later BIZ_ERROR cases reach only the new one.
     */
    public void setBizErrorHandler(IErrorHandler bizErrorHandler) {
        this.bizErrorHandler = bizErrorHandler;
    }
}
