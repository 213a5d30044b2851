package com.lorvonix.lib.commonbusiness.ymmbase.security;

public class SecurityConstants {

    public enum Status {
        // 认证错误
        AUTH_ERROR,
        // Session失效
        SESSION_INVALIDATE,
        // 加密算法失效
        ENCRYPT_ALGORITHM_INVALID
    }
}
