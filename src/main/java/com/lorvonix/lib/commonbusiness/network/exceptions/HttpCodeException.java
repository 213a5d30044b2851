/*
 * IOException carrying one HttpCode, with a message built from its number, e.g. AUTH_ERROR gives
 * http code 401; a null code fails in the constructor because getCode is called on it.
 */
package com.lorvonix.lib.commonbusiness.network.exceptions;

import com.lorvonix.lib.commonbusiness.network.Constants;

import java.io.IOException;

/**
 * 需要特殊处理的 HTTP 状态码（认证、Session、加密）
 */
public class HttpCodeException extends IOException {

    private Constants.HttpCode code;

    public HttpCodeException(Constants.HttpCode code) {
        super("http code " + code.getCode());
        this.code = code;
    }

    public Constants.HttpCode getCode() {
        return code;
    }
}
