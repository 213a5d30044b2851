/*
 * Holds a user-facing error message with an optional numeric code and URI code, and fullMessage
 * renders all three as one string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

import android.text.TextUtils;

public class UIError {

    /**
     * Sentinel meaning no code; the one-argument create uses it so that fullMessage returns the
     * bare message.
     */
    private static final int NO_ERROR_CODE = -111033;
    private static final String FORMAT_WITHOUT_URI_CODE = "%1s(%2d)";
    private static final String FORMAT_WITH_URI_CODE = "%1s(%2d,%3s)";

    private CharSequence errorMessage;
    private int errorCode;
    private String uriCode;

    private UIError(CharSequence message, int errorCode, String uriCode) {
        this.errorMessage = message;
        this.uriCode = uriCode;
        this.errorCode = errorCode;
    }

    public static UIError create(CharSequence errorMessage, int errorCode, String uriCode) {
        return new UIError(errorMessage, errorCode, uriCode);
    }

    public static UIError create(CharSequence errorMessage) {
        return new UIError(errorMessage, NO_ERROR_CODE, "");
    }

    public CharSequence getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(CharSequence errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getUriCode() {
        return uriCode;
    }

    public void setUriCode(String uriCode) {
        this.uriCode = uriCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public CharSequence fullMessage() {

        if (TextUtils.isEmpty(uriCode)) {
            // With no uriCode, a real code is appended in parentheses: message X with code 408
            // gives X(408). With the sentinel code, the message is returned unchanged.
            return errorCode == NO_ERROR_CODE ? errorMessage : String.format(FORMAT_WITHOUT_URI_CODE, errorMessage, errorCode);
        }
        // A non-empty uriCode shows both values, even when the code is the sentinel: X with 404
        // and R1 gives X(404,R1).
        return String.format(FORMAT_WITH_URI_CODE, errorMessage, errorCode, uriCode);

    }


}
