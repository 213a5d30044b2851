/*
 * Holds one process-wide IErrorMessage that ErrorInfo.getMessage delegates to; until one is set,
 * every message is an empty string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback;

public class ErrorMessageHolder {

    private static IErrorMessage iErrorMessage;

    public static void setErrorMessage(IErrorMessage iErrorMessage) {
        ErrorMessageHolder.iErrorMessage = iErrorMessage;
    }

    public static String getMessage(ErrorInfo errorInfo){
        return iErrorMessage == null ? "" : iErrorMessage.getMessage(errorInfo);
    }
}
