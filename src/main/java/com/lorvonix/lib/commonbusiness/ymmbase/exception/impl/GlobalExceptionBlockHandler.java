/*
 * Screens exceptions for authentication and session failures. When one of them demands a forced
 * alert, the security center is told the matching wrong status; every other exception is rethrown
 * to the caller.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.AuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.SessionInvalidateException;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityConstants;

@SuppressLint("InlinedApi")
public class GlobalExceptionBlockHandler {

    /**
     * Rethrows its argument unchanged, so a call never returns normally.
     */
    public static void handleException(Exception e) throws Exception {
        throw e;
    }

    /**
     * Returns false after a forced-alert auth or session failure has been reported, and true when
     * such an exception needs no alert; any other exception is rethrown.
     */
    public static boolean handleBlockExp(Context context, Exception e) throws Exception {
        boolean result = false;
        if (e instanceof AuthFailException) {
            if (((AuthFailException) e).isNeedForceAlert()) {
                SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.AUTH_ERROR);
                return result;
            }
        } else if (e instanceof SessionInvalidateException){
            if (((SessionInvalidateException) e).isNeedForceAlert()) {
                SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.SESSION_INVALIDATE);
                return result;
            }
        } else {
            throw e;
        }
        return true;
    }
}
