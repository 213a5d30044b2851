/*
 * Wraps any throwable as ERR_UNKNOWN without looking at its type or message, so unlike the
 * type-specific converters it never declines an input by returning null itself.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

public class DefaultErrorConverter extends SystemErrorConverter{
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_UNKNOWN, throwable);
    }
}
