/*
 * Turns touches on an image view into a position for the image. Scale gestures, drags and double
 * taps go to a SimpleImageLocator, which reports each change through its callback. The locator
 * keeps two matrices: base fits the rotated image into the bound, and user holds zoom and pan
 * applied after it. getLocation and getMatrix rebuild their product on each call. Touch points are
 * shifted by the touched view's left and top padding so they match the bound's content-area
 * coordinates. While the image or bound is empty, reset leaves base as identity.
 */
package com.fentadex.ymm.widget.toolkit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

/**
 * 图片手势：双指缩放、单指拖动、双击放大/还原。
 * 手势结果交给{@link SimpleImageLocator}计算图片位置，位置变化时通过{@link ImageLocateCallback}通知。
 * 触摸坐标按View的padding换算到内容区域坐标。
 */
public class Gesture4Image implements View.OnTouchListener {

    /**
     * 图片位置变化回调
     */
    public interface ImageLocateCallback {
        void onLocation(ImageLocator locator);
    }

    /**
     * 图片定位：图片在内容区域中的位置和对应的变换矩阵
     */
    public interface ImageLocator {
        /**
         * @param out 图片当前显示区域（内容区域坐标）
         */
        void getLocation(Rect out);

        /**
         * @param out 由图片坐标到内容区域坐标的变换
         */
        void getMatrix(Matrix out);
    }

    /**
     * 默认定位：图片按旋转角度居中完整显示在边界内（fit center），
     * 在此基础上可放大到maxScale倍，拖动时图片不离开边界。
     */
    public static class SimpleImageLocator implements ImageLocator {
        private static final float DOUBLE_TAP_SCALE = 2.0f;

        /**
         * Display area in content coordinates; fixPosition keeps the image inside it or centered
         * on it.
         */
        private final RectF bound = new RectF();
        private final RectF image = new RectF();
        /**
         * Fit transform from image to bound, rebuilt only by reset.
         */
        private final Matrix base = new Matrix();
        /**
         * Zoom and pan applied after base; reset clears it.
         */
        private final Matrix user = new Matrix();
        /**
         * Scratch product of base followed by user, rebuilt by updateDisplay.
         */
        private final Matrix display = new Matrix();
        private final RectF temp = new RectF();
        private float maxScale = 3.0f;
        /**
         * Zoom already folded into user, kept in [1, maxScale] so scale can clamp without reading
         * the matrix.
         */
        private float userScale = 1.0f;
        /**
         * Degrees, normalised to [0, 360).
         */
        private int rotation;
        private ImageLocateCallback callback;

        public void setMaxScale(float maxScale) {
            // Values under 1 are raised to 1. If the current zoom now exceeds the new limit, the
            // image is scaled down about the bound's center: zoom 3 with a new max of 2 applies a
            // factor of 2/3.
            this.maxScale = Math.max(1.0f, maxScale);
            if (userScale > this.maxScale) {
                scale(this.maxScale / userScale, bound.centerX(), bound.centerY());
            }
        }

        public void setCallback(ImageLocateCallback callback) {
            this.callback = callback;
        }

        /**
         * 旋转（90的倍数），同时还原缩放和拖动
         */
        public void rotate(int degree) {
            // The double modulo keeps negative turns in range: from 0, a turn of -90 gives (-90 %
            // 360 + 360) % 360 = 270.
            rotation = ((rotation + degree) % 360 + 360) % 360;
            reset();
        }

        /**
         * 设置显示边界（内容区域坐标）
         */
        public void setBound(RectF bound) {
            // An unchanged bound returns early, so repeated calls with the same rectangle keep the
            // current zoom and pan.
            if (this.bound.equals(bound)) {
                return;
            }
            this.bound.set(bound);
            reset();
        }

        /**
         * 设置图片大小（left/top为0），同时还原旋转、缩放和拖动
         */
        public void setImage(RectF image) {
            // A new image always clears rotation before reset rebuilds the fit.
            this.image.set(image);
            rotation = 0;
            reset();
        }

        /**
         * 为true时图片铺满边界（center crop），且拖动时边界内始终有图片；
         * 为false时图片完整显示在边界内（fit center）
         */
        protected boolean isCoverBound() {
            // Returning true makes reset use the larger of the two fit ratios instead of the
            // smaller.
            return false;
        }

        @Override
        public void getLocation(Rect out) {
            // The display matrix is rebuilt here because base or user may have changed since the
            // last call.
            updateDisplay();
            temp.set(image);
            display.mapRect(temp);
            // Rounded to whole pixels for the Rect output.
            temp.round(out);
        }

        @Override
        public void getMatrix(Matrix out) {
            updateDisplay();
            out.set(display);
        }

        /**
         * 以(px, py)为中心缩放，总倍数限制在[1, maxScale]
         */
        private void scale(float factor, float px, float py) {
            // The total zoom is clamped first and the factor to apply is derived from it. At zoom
            // 2.5 with max 3, a factor of 2 targets 5, clamps to 3, and applies 1.2.
            float target = Math.max(1.0f, Math.min(maxScale, userScale * factor));
            float f = target / userScale;
            // A factor that leaves the zoom unchanged after clamping sends no callback, so
            // pinching past a limit produces no updates.
            if (f == 1.0f) {
                return;
            }
            userScale = target;
            user.postScale(f, f, px, py);
            // fixPosition runs after every change so that zooming out or dragging cannot leave
            // gaps or push the image off-center.
            fixPosition();
            notifyLocation();
        }

        private void translate(float dx, float dy) {
            user.postTranslate(dx, dy);
            fixPosition();
            notifyLocation();
        }

        private float getScale() {
            return userScale;
        }

        /**
         * 双击：已放大则还原，否则放大
         */
        private void toggleScale(float px, float py) {
            // A double tap above zoom 1 returns exactly to 1; otherwise it zooms about the tapped
            // point to 2, or to maxScale if that is lower.
            if (userScale > 1.0f) {
                scale(1.0f / userScale, px, py);
            } else {
                scale(Math.min(DOUBLE_TAP_SCALE, maxScale), px, py);
            }
        }

        /**
         * Rebuilds base in four steps: rotate about the image center, measure the rotated box,
         * scale by the fit ratio about its center, then move that center onto the bound's center.
         * For example, a 400x200 image rotated 90 measures 200x400; in a 1000x500 bound sx is 5
         * and sy is 1.25, so fit center uses 1.25.
         */
        private void reset() {
            user.reset();
            userScale = 1.0f;
            base.reset();
            if (!image.isEmpty() && !bound.isEmpty()) {
                base.postRotate(rotation, image.centerX(), image.centerY());
                temp.set(image);
                base.mapRect(temp);
                float sx = bound.width() / temp.width();
                float sy = bound.height() / temp.height();
                float s = isCoverBound() ? Math.max(sx, sy) : Math.min(sx, sy);
                // Scaling about the rotated box's center leaves that center in place, so the
                // translation can still use temp's center.
                base.postScale(s, s, temp.centerX(), temp.centerY());
                base.postTranslate(bound.centerX() - temp.centerX(), bound.centerY() - temp.centerY());
            }
            // Listeners are notified even when the image or bound is empty, with base left as
            // identity.
            notifyLocation();
        }

        private void updateDisplay() {
            display.set(base);
            // postConcat applies user after base, so zoom pivots and pan distances are in bound
            // coordinates rather than image coordinates.
            display.postConcat(user);
        }

        /**
         * 小于边界的方向居中，大于边界的方向不留空白
         */
        private void fixPosition() {
            updateDisplay();
            temp.set(image);
            display.mapRect(temp);
            float dx = 0;
            float dy = 0;
            // On each axis, an image no larger than the bound is centered. A larger one is pulled
            // back only when one of its edges has moved inside the bound: a 1200 px wide image at
            // left 50, in a 1000 px bound starting at 0, gets dx of -50.
            if (temp.width() <= bound.width()) {
                dx = bound.centerX() - temp.centerX();
            } else if (temp.left > bound.left) {
                dx = bound.left - temp.left;
            } else if (temp.right < bound.right) {
                dx = bound.right - temp.right;
            }
            if (temp.height() <= bound.height()) {
                dy = bound.centerY() - temp.centerY();
            } else if (temp.top > bound.top) {
                dy = bound.top - temp.top;
            } else if (temp.bottom < bound.bottom) {
                dy = bound.bottom - temp.bottom;
            }
            // The correction goes into user, so it carries over into later gestures.
            user.postTranslate(dx, dy);
        }

        private void notifyLocation() {
            if (callback != null) {
                callback.onLocation(this);
            }
        }
    }

    private final SimpleImageLocator locator;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * The last view that delivered a touch, used for its padding and for click forwarding; it is
     * null before the first event.
     */
    private View touchView;

    public Gesture4Image(Context context, SimpleImageLocator locator) {
        this.locator = locator;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The focus point is moved from view coordinates into the content area by
                // subtracting the padding.
                Gesture4Image.this.locator.scale(detector.getScaleFactor(),
                        detector.getFocusX() - paddingLeft(), detector.getFocusY() - paddingTop());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch so the two gestures do not both move the image.
                if (!scaleDetector.isInProgress()) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to move the image with the finger.
                    Gesture4Image.this.locator.translate(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Gesture4Image.this.locator.toggleScale(e.getX() - paddingLeft(), e.getY() - paddingTop());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap is forwarded as a click on the touched view, since
                // onTouch consumes every event and the view's own click handling never sees it.
                return touchView != null && touchView.performClick();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchView = v;
        // 放大或双指操作时不让父容器（如ViewPager）拦截
        ViewParent parent = v.getParent();
        // Disallow is requested only for multi-finger touches or a zoom above 1. At zoom 1 with
        // one finger, the parent may still take the gesture.
        if (parent != null && (event.getPointerCount() > 1 || locator.getScale() > 1.0f)) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event. The scale detector runs first, so isInProgress is
        // current when onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view's own touch handling never runs and clicks come only from
        // onSingleTapConfirmed.
        return true;
    }

    private int paddingLeft() {
        return touchView == null ? 0 : touchView.getPaddingLeft();
    }

    private int paddingTop() {
        return touchView == null ? 0 : touchView.getPaddingTop();
    }
}
