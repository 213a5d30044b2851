package com.lorvonix.lib.loader;

import android.view.View;

/**
 * 自定义加载目标，图片加载完成后回调 onBitmapLoaded
 *
 * @param <V> 承载图片的View
 * @param <R> 加载结果的类型
 */
public abstract class Target<V extends View, R> {

    private final V view;

    public Target(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public abstract void onBitmapLoaded(R resource);
}
