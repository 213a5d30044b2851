package com.lorvonix.lib.lib_simpcache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * CacheEditor 的加解密策略
 */
public interface CacheEncryptor {

    /**
     * 把 raw 加密后写入 out
     */
    void encrypt(String key, InputStream raw, OutputStream out) throws IOException;

    /**
     * 返回解密后的输入流
     */
    InputStream decrypt(String key, InputStream encrypt) throws IOException;
}
