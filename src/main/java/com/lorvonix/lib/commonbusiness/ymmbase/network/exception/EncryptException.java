/*
 * IOException for an encryption or decryption failure that keeps an int code and puts it in the
 * message, e.g. 101 gives encrypt error: 101.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.exception;

import java.io.IOException;

/**
 * 加解密失败，code: 100~102 PS，200~202 IE
 */
public class EncryptException extends IOException {

    private int code;

    public EncryptException(int code) {
        super("encrypt error: " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
