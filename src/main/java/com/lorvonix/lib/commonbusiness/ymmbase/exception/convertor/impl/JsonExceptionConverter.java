/*
 * Classifies Gson parsing failures as ERROR_JSON_PARSE so that malformed or unexpected response
 * bodies share one error code; other throwables yield null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;

public class JsonExceptionConverter extends SystemErrorConverter{
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        // Gson's MalformedJsonException is an IOException rather than a JsonParseException, so it
        // needs its own test, while JsonSyntaxException is a JsonParseException subclass.
        if (throwable instanceof JsonSyntaxException ||
                throwable instanceof MalformedJsonException ||
                throwable instanceof JsonParseException) {
            return YmmSystemError.create(YmmSystemError.ErrorCode.ERROR_JSON_PARSE, throwable);
        }
        return null;
    }
}
