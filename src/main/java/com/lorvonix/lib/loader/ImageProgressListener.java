package com.lorvonix.lib.loader;

/**
 * 图片加载进度监听
 */
public interface ImageProgressListener {
}
