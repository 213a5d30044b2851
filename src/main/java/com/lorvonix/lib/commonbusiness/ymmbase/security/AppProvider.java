package com.lorvonix.lib.commonbusiness.ymmbase.security;

/**
 * 由应用提供当前用户信息
 */
public interface AppProvider {
    String getUserId();
}
