package com.lorvonix.lib.loader;

/**
 * 图片数据获取，由图片框架实现
 */
public interface DataFetcher {
}
