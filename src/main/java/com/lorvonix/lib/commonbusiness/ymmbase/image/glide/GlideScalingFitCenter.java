/*
 * Glide transformation that scales the requested size by ratio and then fits the bitmap inside
 * that size, keeping its aspect.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 按比例缩放目标尺寸后做 fitCenter
 */
public class GlideScalingFitCenter extends BitmapTransformation {

    private float ratio;

    public GlideScalingFitCenter(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Both sides are kept at least 1 so a tiny ratio cannot ask fitCenter for a zero size;
        // e.g. 300x200 at ratio 0.5 gives 150x100.
        int width = Math.max(1, Math.round(outWidth * ratio));
        int height = Math.max(1, Math.round(outHeight * ratio));
        return TransformationUtils.fitCenter(toTransform, pool, width, height);
    }

    @Override
    public String getId() {
        // The ratio is part of the id, so Glide caches results for different ratios separately.
        return getClass().getName() + ratio;
    }
}
