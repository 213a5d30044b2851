package com.fentadex.commonbusiness.auth;

import com.google.gson.annotations.SerializedName;

/**
 * 认证结果，由 AuthenticateManager 以 JSON 缓存
 */
public class AuthenticateResult {

    /**
     * 1 表示老用户，拥有权限
     */
    @SerializedName("oldUser")
    private int oldUser;

    public int getOldUser() {
        return oldUser;
    }
}
