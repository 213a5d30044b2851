/*
 * Fluent cache editor: str, stream, encryptor and noMemCache return the editor for chaining, apply
 * commits the staged data, and the read, remove and clear methods act on stored entries by key.
 */
package com.lorvonix.lib.lib_simpcache;

import java.io.InputStream;

/**
 * 按模块(model)划分的缓存编辑器，通过 SimpCache.open(model) / SimpCache.openDefault() 获得
 * 写入：str()/stream() 设置数据后 apply()
 */
public interface CacheEditor {

    CacheEditor stream(String key, InputStream input);

    CacheEditor str(String key, String string);

    CacheEditor encryptor(CacheEncryptor strategy);

    CacheEditor noMemCache();

    /**
     * 写入文件，成功返回true
     */
    boolean apply();

    InputStream readAsStream(String key);

    String readAsString(String key);

    void removeCache(String key);

    void clear();
}
