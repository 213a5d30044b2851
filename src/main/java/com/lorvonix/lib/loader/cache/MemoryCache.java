package com.lorvonix.lib.loader.cache;

/**
 * 图片内存缓存，由图片框架实现
 */
public interface MemoryCache {
}
