package com.lorvonix.lib.commonbusiness.ymmbase.security;

/**
 * 加解密因子：请求路径和用户 id
 */
public class FactorsObj {
    private String path;
    private String userId;

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
