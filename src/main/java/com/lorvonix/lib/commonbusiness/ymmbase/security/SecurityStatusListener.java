package com.lorvonix.lib.commonbusiness.ymmbase.security;

/**
 * 认证、Session、加密状态异常监听
 */
public interface SecurityStatusListener {
    void onStatus(SecurityConstants.Status status);
}
