/*
 * Checked exception with a fixed message about failed user authentication. It carries a
 * needForceAlert flag that the boolean constructor or the setter can turn on.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

/**
 * 未登陆(服务端提示session过期或）的异常
 */
public class SessionInvalidateException extends Exception {

    private static final long serialVersionUID = 4409476823546157375L;

    /**
     * False unless set, so the no-argument constructor never requests a forced alert.
     */
    private boolean needForceAlert = false;

    public SessionInvalidateException() {
        super("用户认证出错，检查是否在多个端登陆！");
    }

    public SessionInvalidateException(boolean needForceAlert) {
        super("用户认证出错，检查是否在多个端登陆！");
        this.needForceAlert = needForceAlert;
    }

    public boolean isNeedForceAlert() {
        return needForceAlert;
    }

    public void setNeedForceAlert(boolean needForceAlert) {
        this.needForceAlert = needForceAlert;
    }
}
