/*
 * Adapts Glide bitmap transformations to the library's Transformation interface. Each adapter
 * fetches Glide's bitmap pool once in its constructor. It then forwards the three-argument
 * transform to the inherited four-argument one, passing that pool, so callers never deal with
 * pools.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.loader.impl.glide.GlideRoundTransform;

public class GlideTransformCompat {

    public static class ScalingFitCenter extends GlideScalingFitCenter implements Transformation {
        private BitmapPool mBitmapPool;

        public ScalingFitCenter(Context context, float ratio) {
            super(context, ratio);
            // Fetched once here and reused for every later transform call on this instance.
            mBitmapPool = Glide.get(context).getBitmapPool();
        }

        @Override
        public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
            return transform(mBitmapPool, source, outWidth, outHeight);
        }
    }

    public static class RoundCorner extends GlideRoundTransform implements Transformation {
        private BitmapPool mBitmapPool;

        /**
         * dp is handed unchanged to GlideRoundTransform.
         */
        public RoundCorner(Context context, int dp) {
            super(context, dp);
            mBitmapPool = Glide.get(context).getBitmapPool();
        }

        @Override
        public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
            return transform(mBitmapPool, source, outWidth, outHeight);
        }
    }

}
