/*
 * Network constants; HttpCode ties each specially handled status name to its numeric HTTP code,
 * read back through getCode.
 */
package com.lorvonix.lib.commonbusiness.network;

public class Constants {

    /**
     * 需要特殊处理的 HTTP 状态码
     */
    public enum HttpCode {
        // 认证错误
        AUTH_ERROR(401),
        // Session失效
        SESSION_INVALIDATE(403),
        // 加密算法失效
        ENCRYPT_ALGORITHM_INVALID(406);

        private final int code;

        HttpCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
