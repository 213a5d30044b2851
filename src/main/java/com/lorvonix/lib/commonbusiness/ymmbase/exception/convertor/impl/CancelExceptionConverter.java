/*
 * Recognizes a cancelled I/O call: an IOException whose message reads "canceled" in any letter
 * case becomes ERROR_IO_CANCELED, and anything else yields null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

import java.io.IOException;

public class CancelExceptionConverter extends SystemErrorConverter{
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        if (throwable != null && throwable instanceof IOException && !TextUtils.isEmpty(throwable.getMessage())) {
            // Lowercasing lets "Canceled" or "CANCELED" match as well, and the emptiness check
            // above keeps getMessage non-null here.
            if ("canceled".equals(throwable.getMessage().toLowerCase())) {
                return YmmSystemError.create(YmmSystemError.ErrorCode.ERROR_IO_CANCELED, throwable);
            }
        }
        return null;
    }
}
