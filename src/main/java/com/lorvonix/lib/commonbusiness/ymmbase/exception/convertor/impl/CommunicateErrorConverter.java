/*
 * Maps socket-level failures to error codes: a timeout to ERR_TIMEOUT, a failed connect to
 * ERR_CONNECT and other socket errors to ERR_SOCKET, while any other throwable, null included,
 * yields null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class CommunicateErrorConverter extends SystemErrorConverter{
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        YmmSystemError.ErrorCode code = null;
        // ConnectException is a subclass of SocketException, so it must be tested before the
        // SocketException branch, or every connect failure would come out as ERR_SOCKET.
        if (throwable instanceof SocketTimeoutException) {
            code = YmmSystemError.ErrorCode.ERR_TIMEOUT;
        } else if (throwable instanceof ConnectException) {
            code = YmmSystemError.ErrorCode.ERR_CONNECT;
        } else if (throwable instanceof SocketException) {
            code = YmmSystemError.ErrorCode.ERR_SOCKET;
        }
        return code != null ? YmmSystemError.create(code, throwable) : null;
    }
}
