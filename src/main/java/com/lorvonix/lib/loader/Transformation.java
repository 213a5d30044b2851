/*
 * Turns a source bitmap into a bitmap for the requested output size.
 */
package com.lorvonix.lib.loader;

import android.graphics.Bitmap;

/**
 * 图片变换
 */
public interface Transformation {

    Bitmap transform(Bitmap source, int outWidth, int outHeight);
}
