/*
 * Checked exception for failed user authentication, with a fixed message and a needForceAlert flag
 * fixed at construction.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/**
 * 用户认证失败的异常
 */
public class AuthFailException extends Exception {

    private boolean needForceAlert = false;

    public AuthFailException(boolean needForceAlert) {
        super("用户认证失败！");
        this.needForceAlert = needForceAlert;
    }

    public boolean isNeedForceAlert() {
        return needForceAlert;
    }
}
