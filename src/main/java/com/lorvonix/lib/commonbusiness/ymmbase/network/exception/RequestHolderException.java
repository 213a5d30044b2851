/*
 * An IOException that can carry the OkHttp Request it relates to and a uri code, so a catch site
 * can read which request failed. No constructor sets either value; both stay null until the
 * setters run, which is why getRequest is marked Nullable.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.exception;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Request;

public class RequestHolderException extends IOException {
    private Request request;
    private String uriCode;

    public RequestHolderException(String message) {
        super(message);
    }

    public RequestHolderException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestHolderException(Throwable cause) {
        super(cause);
    }

    public RequestHolderException() {
    }

    @Nullable
    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public String getUriCode() {
        return uriCode;
    }

    public void setUriCode(String uriCode) {
        this.uriCode = uriCode;
    }
}
