package com.lorvonix.lib.loader;

/**
 * 图片下载监听
 */
public interface ImageDownListener {

    void onError();

    /**
     * @param path 保存的文件路径
     */
    void onCompleted(String path);
}
