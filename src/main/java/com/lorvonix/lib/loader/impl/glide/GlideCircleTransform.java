/*
 * Glide transformation that crops a bitmap to its centred square, paints it as a circle, and
 * optionally strokes a border ring inside the edge. The output is size×size, where size is the
 * shorter side, regardless of outWidth and outHeight. getId folds border width and colour into the
 * cache key, so results with different borders are cached apart.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪，可带边框（宽度单位px）
 */
class GlideCircleTransform extends BitmapTransformation {

    private int borderWidth;
    private int borderColor;

    GlideCircleTransform(Context context) {
        super(context);
    }

    GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // Centre crop: a 300×200 source gives size 200, x 50 and y 0, keeping columns 50..249.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled bitmap of that size when Glide has one, else allocates a new one.
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so radius r - borderWidth/2 keeps the whole ring
            // inside the bitmap. With size 200 and border 10, the ring is drawn at radius 95 and
            // covers 90..100.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // For example, borderWidth 4 and colour 0xFFFFFFFF give the class name followed by "4_-1".
        return getClass().getName() + borderWidth + "_" + borderColor;
    }
}
