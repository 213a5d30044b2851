/*
 * Converts an HttpCodeException into a system error keyed by the value its code object reports,
 * instead of by a fixed ErrorCode constant; any other throwable yields null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.network.exceptions.HttpCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

public class HttpStatusErrorConverter extends SystemErrorConverter {
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        return throwable instanceof HttpCodeException ? YmmSystemError.create(((HttpCodeException) throwable).getCode().getCode(), throwable) : null;
    }
}
