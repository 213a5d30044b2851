/*
 * Classifies TLS failures first by exception type and then by lowercased message phrases,
 * returning the code of the first phrase that matches. Handshake and peer-unverified exceptions
 * have their own phrase lists, and a general SSLException with any non-empty message always gets a
 * code, falling back to ERR_SSL_UNKNOWN_ERROR. Unmatched cases and non-SSL throwables get one last
 * check for a handshake timeout phrase and otherwise yield null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class SSLErrorConverter extends SystemErrorConverter{
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        if (throwable != null) {
            // getMessage may return null; TextUtils.isEmpty treats that as empty, so every branch
            // checks it before lowercasing.
            String message = throwable.getMessage();
            // SSLHandshakeException and SSLPeerUnverifiedException both extend SSLException, so
            // they must be tested before the general branch, or they would be reported as unknown
            // SSL errors.
            if (throwable instanceof SSLHandshakeException) {
                if (!TextUtils.isEmpty(message)) {
                    // The first phrase that matches wins: for example, a message ending in "could
                    // not validate certificate: " with a trailing space maps to
                    // ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE even if it also names an expiry time.
                    if (message.toLowerCase().contains("trust anchor for certification path not found")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_TRUST_ANCHOR_NOT_FOUND, throwable);
                    } else if (message.toLowerCase().contains("handshake failed")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_FAILED, throwable);
                    } else if (message.toLowerCase().endsWith("could not validate certificate: ")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE, throwable);
                    } else if (message.toLowerCase().contains("trust anchor found but certificate validation failed.")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_FAIL_TO_VALIDATE_CERTIFICATE, throwable);
                    } else if (message.toLowerCase().contains("certificate not valid until") ||
                            message.toLowerCase().contains("certificate expired at") ||
                            message.toLowerCase().contains("could not validate certificate: current time")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_INVALIDATE_TIME, throwable);
                    } else if (message.toLowerCase().endsWith("could not validate certificate:")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE, throwable);
                    } else if (message.toLowerCase().contains("ssl handshake aborted")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_ABORTED, throwable);
                    } else if (message.toLowerCase().contains("connection closed by peer")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CONNECTION_CLOSED, throwable);
                    }
                }
            } else if (throwable instanceof SSLPeerUnverifiedException) {
                // A peer-unverified message without "not verified" is not mapped here and falls
                // through to the timeout check below.
                if (!TextUtils.isEmpty(message)) {
                    if (message.toLowerCase().contains("not verified")) {//当域名和证书上的不匹配时抛出
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CAN_NOT_VALIDATE_HOST, throwable);
                    }
                }
            } else if (throwable instanceof SSLException) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.toLowerCase().contains("connection closed by peer")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CONNECTION_CLOSED, throwable);
                    } else if (message.toLowerCase().contains("i/o error during system call, connection timed out")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_CONNECTION_TIME_OUT, throwable);
                    } else if (message.toLowerCase().endsWith("ssl handshake aborted")) {
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_ABORTED, throwable);
                    } else {
                        // Every other non-empty SSLException message ends here, so such exceptions
                        // never reach the handshake timeout check below.
                        return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_UNKNOWN_ERROR, throwable);
                    }
                }
            }
            // Runs for any throwable type, so a plain socket timeout whose message mentions "SSL
            // handshake timed out" also maps to ERR_SSL_HANDSHAKE_TIME_OUT.
            if (!TextUtils.isEmpty(message)) {
                if (message.toLowerCase().contains("ssl handshake timed out")) {
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_SSL_HANDSHAKE_TIME_OUT, throwable);
                }
            }
        }
        // A null input, an empty message or an unmatched phrase all yield null.
        return null;
    }
}
