/*
 * Pair of byte-array transforms used to encode and decode stored content.
 */
package com.lorvonix.lib.storage.encrypt;

/**
 * 文件内容加解密
 */
public interface Secrete {

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
