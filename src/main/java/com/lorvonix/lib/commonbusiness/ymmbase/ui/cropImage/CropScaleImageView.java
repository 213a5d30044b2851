package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 裁剪视图：中间为固定比例的裁剪框，图片可拖动、双指缩放、旋转，getCropImage 输出框内图像
 */
public class CropScaleImageView extends View {

    private static final float FRAME_RATIO = 0.85f;

    private Drawable drawable;
    private int outputWidth;
    private int outputHeight;
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private boolean matrixReady;

    public CropScaleImageView(Context context) {
        this(context, null);
    }

    public CropScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(0xffffffff);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * @param width  输出宽度，也决定裁剪框比例
     * @param height 输出高度
     */
    public void setDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.outputWidth = Math.max(1, width);
        this.outputHeight = Math.max(1, height);
        if (drawable != null) {
            drawable.setBounds(0, 0, Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()));
        }
        matrixReady = false;
        if (getWidth() > 0 && getHeight() > 0) {
            initMatrix();
        }
        invalidate();
    }

    /**
     * 以裁剪框中心旋转 degrees 度
     */
    public void RotateView(int degrees) {
        matrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY());
        invalidate();
    }

    /**
     * 裁剪框内的图像，大小为 setDrawable 给出的输出尺寸；没有图片时返回空白图
     */
    public Bitmap getCropImage() {
        Bitmap result = Bitmap.createBitmap(Math.max(1, outputWidth), Math.max(1, outputHeight), Bitmap.Config.ARGB_8888);
        if (drawable == null || cropRect.width() <= 0) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        float scale = outputWidth / cropRect.width();
        canvas.scale(scale, scale);
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.concat(matrix);
        drawable.draw(canvas);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initMatrix();
    }

    private void initMatrix() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0 || outputWidth <= 0) {
            return;
        }
        float frameW = w * FRAME_RATIO;
        float frameH = frameW * outputHeight / outputWidth;
        if (frameH > h * FRAME_RATIO) {
            frameH = h * FRAME_RATIO;
            frameW = frameH * outputWidth / outputHeight;
        }
        cropRect.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        if (matrixReady || drawable == null) {
            return;
        }
        matrix.reset();
        int dw = drawable.getBounds().width();
        int dh = drawable.getBounds().height();
        if (dw > 0 && dh > 0) {
            // 图片铺满裁剪框并居中
            float scale = Math.max(cropRect.width() / dw, cropRect.height() / dh);
            matrix.postScale(scale, scale);
            matrix.postTranslate(cropRect.centerX() - dw * scale / 2, cropRect.centerY() - dh * scale / 2);
        }
        matrixReady = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后以剩下的手指为起点，避免跳动
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null) {
            canvas.save();
            canvas.concat(matrix);
            drawable.draw(canvas);
            canvas.restore();
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect, framePaint);
    }
}
