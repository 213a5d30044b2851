/*
 * Checked exception that carries a message and a cause and adds nothing else.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

public class CaughtException extends Exception {
    public CaughtException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
