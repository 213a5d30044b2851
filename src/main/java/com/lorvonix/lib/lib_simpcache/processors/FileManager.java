/*
 * Maps cache keys to files and file names, clears the cache, and bounds its total size.
 */
package com.lorvonix.lib.lib_simpcache.processors;

import java.io.File;

/**
 * 缓存文件管理
 */
public interface FileManager {

    File getCacheFile(String key);

    String generateFileName(String key);

    void clearCache();

    /**
     * 控制缓存总大小，写入前调用
     */
    void manageSize();
}
