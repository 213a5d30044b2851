/*
 * IOException that carries a numeric error code and a message built from that code with
 * DEFAULT_EXCEPTION_MSG_FORMULA. ErrorCode lists the known codes, grouped by negative ranges. The
 * constructors and create factories accept either an ErrorCode or a raw int. Each one fixes the
 * message from the code given at construction.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import java.io.IOException;
import java.util.Locale;

/**
 * 带错误码的系统错误
 */
public class YmmSystemError extends IOException {

    /**
     * 通用异常信息字段
     */
    public static final String DEFAULT_EXCEPTION_MSG_FORMULA = "系统繁忙，代码[%d]";

    /**
     * Set at construction; setCode can change it later without touching the message.
     */
    private int code;

    /**
     * Codes are grouped by range: the -1000s for connection, the -3000s for SSL, -4000 for DNS,
     * the -5000s for encryption and decryption, the -6000s for JSON parsing and cancellation, and
     * -200 for unknown.
     */
    public enum ErrorCode {

        ERR_TIMEOUT(-1000),
        ERR_CONNECT(-1001),
        ERR_SOCKET(-1002),

        ERR_SSL_HANDSHAKE_TIME_OUT(-3000),
        ERR_SSL_TRUST_ANCHOR_NOT_FOUND(-3001),
        ERR_SSL_CONNECTION_CLOSED(-3002),
        ERR_SSL_HANDSHAKE_FAILED(-3003),
        ERR_SSL_CONNECTION_TIME_OUT(-3004),
        ERR_SSL_CAN_NOT_VALIDATE_CERTIFICATE(-3005),
        ERR_SSL_CAN_NOT_VALIDATE_HOST(-3006),
        ERR_SSL_FAIL_TO_VALIDATE_CERTIFICATE(-3007),
        ERR_SSL_HANDSHAKE_ABORTED(-3008),
        ERR_SSL_INVALIDATE_TIME(-3009),
        ERR_SSL_UNKNOWN_ERROR(-3010),

        ERR_DNS_UNKNOWN_HOST(-4000),

        ERR_PS_DECRYPT_FAIL(-5000),
        ERR_PS_DECRYPT_NO_TMP_VAR(-5001),
        ERR_PS_ENCRYPT_FAIL(-5002),
        ERR_IE_DECRYPT_FAIL(-5003),
        ERR_IE_DECRYPT_NO_TMP_VAR(-5004),
        ERR_IE_DECRYPT_RESULT_EMPTY(-5005),

        ERROR_JSON_PARSE(-6000),
        ERROR_IO_CANCELED(-6001),
        ERR_UNKNOWN(-200);

        private int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Any int is accepted, including values that are not in ErrorCode.
     */
    public YmmSystemError(int code) {
        super(getErrorMsgForSystemError(code));
        this.code = code;
    }

    public YmmSystemError(int code, Throwable throwable) {
        super(getErrorMsgForSystemError(code), throwable);
        this.code = code;
    }

    /**
     * Protected, so code outside this package and its subclasses passes an ErrorCode through
     * create instead.
     */
    protected YmmSystemError(ErrorCode errorCode, Throwable throwable) {
        super(getErrorMsgForSystemError(errorCode.getCode()), throwable);
        this.code = errorCode.getCode();
    }
    public static YmmSystemError create(ErrorCode errorCode, Throwable throwable) {
        return new YmmSystemError(errorCode, throwable);
    }

    public static YmmSystemError create(int errorCode, Throwable throwable) {
        return new YmmSystemError(errorCode, throwable);
    }

    private static String getErrorMsgForSystemError(int code) {
        // For example, code -1001 gives "系统繁忙，代码[-1001]"; Locale.CHINA fixes how %d renders the
        // number.
        return String.format(Locale.CHINA, DEFAULT_EXCEPTION_MSG_FORMULA, code);
    }

    public int getCode() {
        return code;
    }

    /**
     * The message keeps the code given at construction, so after this call getMessage and getCode
     * can disagree.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
