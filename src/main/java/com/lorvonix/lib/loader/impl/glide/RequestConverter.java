/*
 * Copies an ImageRequest's settings onto a Glide request builder and maps the library's bitmap
 * config to Glide's decode format. Priority is applied to every builder, while size,
 * transformation, placeholder and error image are applied only when the request is not a preload.
 * Placeholders can be rounded first, using a corner radius scaled by the screen density.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lorvonix.lib.loader.BitmapConfig;
import com.lorvonix.lib.loader.ImageRequest;
import com.lorvonix.lib.loader.Size;
import com.lorvonix.lib.loader.Transformation;
import com.lorvonix.lib.util.BitmapUtils;

public final class RequestConverter {

    private RequestConverter() {
    }

    public static GenericRequestBuilder convert(Context context, boolean isPreload, GenericRequestBuilder requestBuilder, ImageRequest imageRequest) {

        // A null priority leaves the builder's own default in place.
        ImageRequest.Priority priority = imageRequest.getPriority();
        if (priority != null) {
            switch (priority) {
                case LOW:
                    requestBuilder.priority(Priority.LOW);
                    break;
                case NORMAL:
                    requestBuilder.priority(Priority.NORMAL);
                    break;
                case HIGH:
                    requestBuilder.priority(Priority.HIGH);
                    break;
                // Any value other than LOW, NORMAL or HIGH maps to IMMEDIATE.
                default:
                    requestBuilder.priority(Priority.IMMEDIATE);
                    break;
            }
        }

        // Preloads skip everything related to display, so only the priority reaches the builder.
        if (!isPreload) {

            Size size = imageRequest.getSize();
            if (size != null) {
                requestBuilder.override(size.width, size.height);
            }

            Transformation transformation = imageRequest.getTransformation();
            if (null != transformation) {
                // Each transformation is wrapped so that Glide can call it and key its cache by
                // the wrapper's id.
                requestBuilder.transform(new TransformationWrapper(context, transformation));
            }

            Drawable placeHolder = imageRequest.getPlaceHolderDrawable();
            if (placeHolder == null) {
                // Rounded case: the radius in pixels is density times roundDp, so density 2.0 and
                // roundDp 8 give 16. The placeholder resource is decoded to a bitmap, rounded, and
                // wrapped back in a Drawable.
                if (imageRequest.getRoundDp() > 0) {
                    float radius = Resources.getSystem().getDisplayMetrics().density * imageRequest.getRoundDp();
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRequest.getPlaceHolderResId());
                    Drawable drawable = BitmapUtils.getDrawableFromBitmap(BitmapUtils.getRoundedCornerBitmap(bitmap, radius));
                    requestBuilder.placeholder(drawable);
                } else {
                    requestBuilder.placeholder(imageRequest.getPlaceHolderResId());
                }
            } else {
                // A given Drawable takes precedence over the resource id, and it is rounded with
                // the same density-scaled radius when roundDp is above 0.
                if (imageRequest.getRoundDp() > 0) {
                    float radius = Resources.getSystem().getDisplayMetrics().density * imageRequest.getRoundDp();
                    Drawable drawable = BitmapUtils.getRoundedCornerBitmap(placeHolder, radius);
                    requestBuilder.placeholder(drawable);
                } else {
                    requestBuilder.placeholder(placeHolder);
                }
            }

            Drawable errorPlaceHolder = imageRequest.getErrorPlaceHolderDrawable();
            if (errorPlaceHolder == null) {
                // Without an error Drawable the resource id is used; error images are never
                // rounded.
                requestBuilder.error(imageRequest.getErrorPlaceHolderResId());
            } else {
                requestBuilder.error(errorPlaceHolder);
            }
        }

        return requestBuilder;
    }

    /**
     * Maps the config enum to Glide's decode preference. Null, and any value other than ARGB_8888
     * or RGB_565, gives DEFAULT.
     */
    public static DecodeFormat convert(BitmapConfig.Config sourceFormat) {
        DecodeFormat format;
        if (sourceFormat == null) {
            format = DecodeFormat.DEFAULT;
        } else {
            switch (sourceFormat) {
                case ARGB_8888:
                    format = DecodeFormat.PREFER_ARGB_8888;
                    break;
                case RGB_565:
                    format = DecodeFormat.PREFER_RGB_565;
                    break;
                default:
                    format = DecodeFormat.DEFAULT;
                    break;
            }
        }

        return format;
    }

    //NOTE 针对glide的转换;
    private static class TransformationWrapper extends BitmapTransformation {

        private Transformation mActual;

        public TransformationWrapper(Context context, Transformation transformation) {
            super(context);
            this.mActual = transformation;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The pool is ignored; the outWidth and outHeight that Glide computed are passed
            // straight to the wrapped transformation.
            return this.mActual.transform(toTransform, outWidth, outHeight);
        }

        /**
         * A wrapped Glide transformation keeps its own id, so its parameters count; any other
         * transformation gets the wrapper id plus its toString, which by default names the
         * instance.
         */
        @Override
        public String getId() {
            return mActual instanceof BitmapTransformation
                    ? ((BitmapTransformation) mActual).getId()
                    : "com.lorvonix.lib.imageloader.impl.glide.TransformationWrapper1" + mActual;
        }
    }
}
