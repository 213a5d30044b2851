package com.lorvonix.lib.commonbusiness.ymmbase.security;

/**
 * 解密结果
 */
public class DecryptResultObj {
    private byte[] decrypt;

    public DecryptResultObj(byte[] decrypt) {
        this.decrypt = decrypt;
    }

    public byte[] getDecrypt() {
        return decrypt;
    }
}
