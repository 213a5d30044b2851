/*
 * Abstraction over an image-loading library. It covers asynchronous loads scoped to a Context,
 * Activity, FragmentActivity, platform Fragment or support Fragment; blocking loads that return a
 * Bitmap or bytes; downloading to a file; tag-based pause, resume and cancel; and clearing caches.
 */
package com.lorvonix.lib.loader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

/**
 * 图片加载框架适配接口，具体实现见 impl 包
 */
public interface IImageFramework {

    void load(Context context, ImageRequest config);

    void load(Activity activity, ImageRequest config);

    void load(FragmentActivity activity, ImageRequest config);

    void load(Fragment fragment, ImageRequest config);

    void load(android.support.v4.app.Fragment fragment, ImageRequest config);

    /**
     * 同步加载，不能在主线程调用
     */
    Bitmap loadSync(Context context, ImageRequest config);

    /**
     * Blocks like loadSync, but returns the image as raw bytes.
     */
    byte[] loadBytesSync(Context context, ImageRequest config);

    /**
     * 下载图片到 ImageRequest#imageDownPath()
     */
    void down(Context context, ImageRequest config);

    void pause(Context context, Object tag);

    void resume(Context context, Object tag);

    void cancel(Context context, Object tag);

    void clearDiskCache(Context context);

    void clearMemoryCache(Context context);
}
