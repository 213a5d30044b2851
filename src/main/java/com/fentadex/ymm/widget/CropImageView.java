/*
 * Image view for cropping. A picture loaded from a Uri is downsampled by powers of two until its
 * longer side is at most 2048 px. A gesture-driven locator places it so that it keeps covering a
 * centered crop box. Touches go to a Gesture4Image listener that wraps the CropLocator, and each
 * change of the locator reaches locateCallback, which copies the locator's matrix into the view.
 * onLayout and setCropSize recompute cropRect and pass it to the locator as its bound. shotCrop
 * reuses the same matrix, shifted and scaled, to render the output bitmap.
 */
package com.fentadex.ymm.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fentadex.ymm.widget.toolkit.Gesture4Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪控件：中间为裁剪框（宽高比同输出尺寸），图片可缩放、拖动、旋转并始终铺满裁剪框，
 * shotCrop把裁剪框内的图片输出为指定尺寸的位图。
 */
public class CropImageView extends AppCompatImageView {

    /**
     * 裁剪结果回调，失败时image为null
     */
    public interface CropCallback {
        void onCropImage(Bitmap image);
    }

    private static final int MAX_DECODE_SIZE = 2048;
    private static final int DEFAULT_COVER_COLOR = 0x99000000;
    /**
     * 裁剪框占内容区域的比例
     */
    private static final float CROP_AREA_RATIO = 0.9f;

    /**
     * One Matrix is reused for every location update, and super.setImageMatrix is called because
     * this class's own setImageMatrix override ignores its argument.
     */
    private final Gesture4Image.ImageLocateCallback locateCallback = new Gesture4Image.ImageLocateCallback() {
        private final Matrix matrix = new Matrix();

        @Override
        public void onLocation(Gesture4Image.ImageLocator locator) {
            locator.getMatrix(matrix);
            CropImageView.super.setImageMatrix(matrix);
            invalidate();
        }
    };

    private CropLocator locator;
    private Bitmap bitmap;
    /**
     * The output is a 300 by 300 square until setCropSize replaces these values.
     */
    private int cropWidth = 300;
    private int cropHeight = 300;
    private Bitmap.Config cropConfig = Bitmap.Config.ARGB_8888;
    private CropCallback cropCallback;
    private boolean coverView;
    private Drawable cover;
    /**
     * Crop box in content coordinates, offset from the view's top-left corner by the padding; it
     * stays empty until a layout gives a positive content size.
     */
    private final RectF cropRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        locator = new CropLocator();
        locator.setCallback(locateCallback);
        // These calls go to super because the overrides of setScaleType and setOnTouchListener
        // below ignore their arguments; this is the only way MATRIX scaling and the gesture
        // listener get installed.
        super.setScaleType(ScaleType.MATRIX);
        super.setOnTouchListener(new Gesture4Image(getContext(), locator));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * 输出尺寸（像素），同时决定裁剪框的宽高比
     */
    public void setCropSize(int width, int height) {
        // Sizes of zero or less are ignored and the previous size is kept, which also keeps the
        // ratio division in updateCropRect away from zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        cropWidth = width;
        cropHeight = height;
        updateCropRect();
    }

    public void setMaxScale(float maxScale) {
        locator.setMaxScale(maxScale);
    }

    /**
     * 是否在裁剪框外绘制半透明遮罩
     */
    public void setCoverView(boolean coverView) {
        this.coverView = coverView;
        invalidate();
    }

    /**
     * 裁剪框外的遮罩，设置后即绘制
     */
    @Override
    public void setForeground(Drawable foreground) {
        this.cover = foreground;
        invalidate();
    }

    public void setCropConfig(Bitmap.Config config) {
        if (config != null) {
            this.cropConfig = config;
        }
    }

    public void setCropCallback(CropCallback callback) {
        this.cropCallback = callback;
    }

    public void rotate(int degree) {
        locator.rotate(degree);
    }

    /**
     * 加载图片，null清空；file图片按Exif方向摆正
     */
    @Override
    public void setImageURI(Uri uri) {
        // A failed decode also yields null and takes the else branch, so the locator is reset to
        // an empty image rect.
        bitmap = uri == null ? null : decode(uri);
        super.setImageDrawable(null);
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            locator.setImage(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            // Exif rotation is applied after setImage, so the locator starts from the unrotated
            // bitmap bounds; only file Uris and scheme-less paths can give a non-zero degree.
            int degree = readExifRotation(uri);
            if (degree != 0) {
                locator.rotate(degree);
            }
        } else {
            locator.setImage(new RectF());
        }
    }

    /**
     * 裁剪，结果同步回调
     */
    public void shotCrop() {
        // The callback still runs, synchronously and with null, when there is no bitmap, when
        // there is no crop box yet, or when allocation runs out of memory.
        Bitmap result = null;
        if (bitmap != null && !cropRect.isEmpty()) {
            try {
                Matrix matrix = new Matrix();
                locator.getMatrix(matrix);
                // The locator matrix maps the bitmap into content coordinates, the same space as
                // cropRect. Shifting by the box origin and scaling by output size over box size
                // maps the box onto the output. For example, a box 720 px wide and an output 300
                // px wide give a scale of 300 / 720, about 0.417.
                matrix.postTranslate(-cropRect.left, -cropRect.top);
                matrix.postScale(cropWidth / cropRect.width(), cropHeight / cropRect.height());
                result = Bitmap.createBitmap(cropWidth, cropHeight, cropConfig);
                Canvas canvas = new Canvas(result);
                // The white fill covers any output pixels that the image does not reach.
                canvas.drawColor(0xffffffff);
                canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            } catch (OutOfMemoryError e) {
                result = null;
            }
        }
        if (cropCallback != null) {
            cropCallback.onCropImage(result);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCropRect();
    }

    private void updateCropRect() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skipped while the view has no content size, as before the first layout, so cropRect
        // keeps its previous value.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Example: a 1000 by 800 content area with a 300 by 300 output gives cw = 900 and ch =
        // 900. Because 900 exceeds 800 * 0.9 = 720, both become 720, and the box spans 140 to 860
        // across and 40 to 760 down.
        float ratio = (float) cropWidth / cropHeight;
        float cw = w * CROP_AREA_RATIO;
        float ch = cw / ratio;
        if (ch > h * CROP_AREA_RATIO) {
            ch = h * CROP_AREA_RATIO;
            cw = ch * ratio;
        }
        cropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        locator.setBound(cropRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // A drawable passed to setForeground takes precedence; otherwise setCoverView(true)
        // selects a default translucent black, which is allocated on every draw.
        Drawable mask = cover != null ? cover : (coverView ? new ColorDrawable(DEFAULT_COVER_COLOR) : null);
        if (mask != null) {
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            Rect crop = new Rect();
            cropRect.round(crop);
            // The top and bottom strips span the full width, while the side strips cover only the
            // rows of the crop box, so the four strips never overlap.
            drawMask(canvas, mask, 0, 0, w, crop.top);
            drawMask(canvas, mask, 0, crop.bottom, w, h);
            drawMask(canvas, mask, 0, crop.top, crop.left, crop.bottom);
            drawMask(canvas, mask, crop.right, crop.top, w, crop.bottom);
        }
        canvas.drawRect(cropRect, borderPaint);
        canvas.restore();
    }

    private static void drawMask(Canvas canvas, Drawable mask, int l, int t, int r, int b) {
        // Strips of zero or negative size are skipped, as when the box touches an edge.
        if (r > l && b > t) {
            mask.setBounds(l, t, r, b);
            mask.draw(canvas);
        }
    }

    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the bounds and consumes the stream, so the stream is
            // closed and reopened for the real decode.
            options.inJustDecodeBounds = true;
            in = openStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            close(in);
            int sample = 1;
            // The sample doubles until the longer side fits, using integer division: for 5000 by
            // 3000 the loop tests 5000, then 2500, then 1250, and settles on a sample of 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = openStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | OutOfMemoryError | SecurityException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private InputStream openStream(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        // Content, file and android.resource Uris are opened through the ContentResolver; anything
        // else, including a bare path with no scheme, is opened as a file named by the whole Uri
        // string.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            return getContext().getContentResolver().openInputStream(uri);
        }
        return new java.io.FileInputStream(uri.toString());
    }

    private static int readExifRotation(Uri uri) {
        // Exif data is read only from the path of a file Uri, or from a scheme-less string taken
        // as a path; other schemes, such as content, report no rotation.
        String path = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath()
                : (uri.getScheme() == null ? uri.toString() : null);
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flip and transpose orientations fall through to the default and count as no
            // rotation.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                // Close errors are swallowed so that cleanup never replaces the decode result.
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Ignoring outside listeners keeps the Gesture4Image listener set in init as the only touch
     * handler.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // 触摸由裁剪手势处理
    }

    @Override
    @Deprecated
    public void setScaleType(ScaleType scaleType) {
        // 固定为MATRIX
    }

    @Override
    @Deprecated
    public void setImageMatrix(Matrix matrix) {
        // 矩阵只由手势决定
    }

    /**
     * 图片铺满裁剪框
     */
    private static class CropLocator extends Gesture4Image.SimpleImageLocator {
        /**
         * Returning true switches on the locator's cover-bound mode for the crop box bound.
         */
        @Override
        protected boolean isCoverBound() {
            return true;
        }
    }
}
