package com.lorvonix.lib.loader.cache;

/**
 * 图片磁盘缓存，由图片框架实现
 */
public interface DiskCache {
}
