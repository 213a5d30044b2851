/*
 * An IOException subtype marked @DontConvert, carrying nothing beyond an optional message.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.DontConvert;

import java.io.IOException;

@DontConvert
public class SilentException extends IOException {

    public SilentException() {
        super();
    }

    public SilentException(String message) {
        super(message);
    }
}
