/*
 * Draws rounded images in two steps. First it renders the normal ImageView drawing into a reused
 * ARGB bitmap the size of the view. Then it paints that bitmap through a shader onto a round rect
 * inset by the padding. The bitmap, its canvas and the shader are rebuilt only when the view size
 * changes.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fentadex.logistics.common.R;

/**
 * 圆角图片：先按ScaleType把图片画到离屏位图，再以圆角矩形绘出。
 * 子类可重写onDrawRoundRectBmp在圆角图片上叠加内容。
 */
public class RoundImageView extends AppCompatImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    private Bitmap cache;
    private Canvas cacheCanvas;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = context.getResources().getDimension(R.dimen.round_rect_default_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no drawable or a zero size, there is nothing to round, so plain drawing is used.
        if (getDrawable() == null || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The shader points at this bitmap, so it must be replaced together with the bitmap and
        // the canvas.
        if (cache == null || cache.getWidth() != w || cache.getHeight() != h) {
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cache);
            bitmapPaint.setShader(new BitmapShader(cache, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clears the previous frame so transparent areas do not keep old pixels.
        cache.eraseColor(0);
        super.onDraw(cacheCanvas);
        rect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        // Padding is excluded from the rect, so the rounded corners sit at the padded bounds.
        onDrawRoundRectBmp(canvas, rect, radius, radius);
    }

    /**
     * 在rect范围内以圆角(rx, ry)绘制图片
     */
    protected void onDrawRoundRectBmp(Canvas canvas, RectF rect, float rx, float ry) {
        canvas.drawRoundRect(rect, rx, ry, bitmapPaint);
    }
}
