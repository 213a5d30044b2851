package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;

import com.lorvonix.lib.loader.ImageRequest;

/**
 * 把 ImageRequest 应用到一种 Glide 请求构造器上
 */
interface IRequest<T> {

    /**
     * 设置占位图、变换、动画、尺寸、缓存等配置，不发起请求
     */
    void applyConfig(ImageRequest config, T request, Context context);

    /**
     * 加载到 ImageView 或 Target
     */
    void intoTarget(ImageRequest config, T request);

    /**
     * 下载保存到 ImageRequest#imageDownPath()
     */
    void downImage(ImageRequest config, T request);

    void preLoad(ImageRequest config, T request);
}
