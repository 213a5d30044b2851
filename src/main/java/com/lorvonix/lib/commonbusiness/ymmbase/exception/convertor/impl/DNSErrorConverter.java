/*
 * Turns an UnknownHostException, raised when a host name cannot be resolved, into
 * ERR_DNS_UNKNOWN_HOST; every other throwable, and null, since instanceof is false for null,
 * yields null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

import java.net.UnknownHostException;

public class DNSErrorConverter extends SystemErrorConverter{
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        return throwable instanceof UnknownHostException ? YmmSystemError.create(YmmSystemError.ErrorCode.ERR_DNS_UNKNOWN_HOST, throwable) : null;
    }
}
