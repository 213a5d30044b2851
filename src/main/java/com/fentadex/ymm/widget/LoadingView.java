/*
 * Shows a looping loading animation with an optional text hint or percentage beneath it and an
 * optional background drawn around both, all centred within the view's padding. The animated
 * drawable redraws this view through a Drawable.Callback, and show() and hide() switch the
 * visibility and the animation together. While visible the view consumes every touch that reaches
 * it.
 */
package com.fentadex.ymm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 正在加载view
 */
public class LoadingView extends View {
    private Drawable drawable;
    private Rect bound = new Rect();
    private Drawable loadBackground;
    private Rect backgroundBound = new Rect();

    private String hint;
    private int progress;
    private Rect layoutR = new Rect();
    private Rect contentR = new Rect();
    private RectF hintR = new RectF();
    private Paint hintPaint = new Paint();

    /**
     * Relays the drawable's animation frames: it invalidates the view to redraw, and turns the
     * drawable's absolute uptime into a delay for postDelayed.
     */
    private Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            postDelayed(what, when - SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            removeCallbacks(what);
        }
    };

    public LoadingView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only Animatable drawables get the callback, and an AnimationDrawable is forced to loop. The
     * icon is 30dp square and the hint text 16dp, e.g. at density 2 the icon is 60×60 px and the
     * text 32 px.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        drawable = getContext().getResources().getDrawable(R.drawable.bg_widget_loading);
        if (drawable instanceof Animatable) {
            drawable.setCallback(callback);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).setOneShot(false);
            }
        }

        final float display = getResources().getDisplayMetrics().density;
        bound.set(0, 0, (int) (30 * display), (int) (30 * display));

        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(16 * display);
        hintPaint.setAntiAlias(true);
        hintPaint.setDither(true);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Content is as wide as the wider of icon and hint, and tall enough for the icon plus twice
     * the hint height, leaving one hint-height gap; at density 2 with a hint that is 60 + 2×32 =
     * 124 px. getDefaultSize takes the spec size for AT_MOST and EXACTLY, so the content size
     * counts only when the spec is UNSPECIFIED.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(Math.max(bound.width(), hintR.width()));
        int height = (int) Math.ceil(bound.height() + hintR.height() * 2);
        contentR.set(0, 0, width, height);

        width = getDefaultSize(width, widthMeasureSpec);
        height = getDefaultSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        layoutR.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // Offsets are differences of centres, so repeated layouts land in the same spot: content
        // centred in the padded area, icon at the content's top centre, hint at its bottom centre.
        contentR.offset(layoutR.centerX() - contentR.centerX(), layoutR.centerY() - contentR.centerY());
        bound.offset(contentR.centerX() - bound.centerX(), contentR.top - bound.top);
        if (drawable != null) {
            drawable.setBounds(bound);
        }

        hintR.offset(contentR.centerX() - hintR.centerX(), contentR.bottom - hintR.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loadBackground != null) {
            final float display = getResources().getDisplayMetrics().density;
            backgroundBound.set(contentR);
            // The negative inset grows the background 12dp past the content on every side.
            backgroundBound.inset((int) (-12 * display), (int) (-12 * display));
            loadBackground.setBounds(backgroundBound);
            loadBackground.draw(canvas);
        }
        if (drawable != null) {
            drawable.draw(canvas);
        }
        if (hint != null) {
            // Moves the baseline down by a sixth of the text size (about 5 px at 32 px) so the
            // text sits near the middle of its box.
            canvas.drawText(hint, hintR.centerX(), hintR.centerY() + hintPaint.getTextSize() / 6f, hintPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true so touches stop here instead of reaching views behind it.
        super.onTouchEvent(event);
        return true;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (drawable != null && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (drawable != null && drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not loading.
     */
    public boolean isLoading() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The old drawable loses the callback and stops, so it no longer redraws this view. The new
     * one takes the current icon bounds at once and starts only on show().
     */
    public void setDrawable(Drawable d) {
        if (drawable != null) {
            if (drawable instanceof Animatable) {
                drawable.setCallback(null);
                ((Animatable) drawable).stop();
            }
            drawable = null;
        }
        drawable = d;
        if (drawable != null && drawable instanceof Animatable) {
            drawable.setCallback(callback);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).setOneShot(false);
            }
        }
        if (drawable != null) {
            drawable.setBounds(bound);
        }
        invalidate();
    }

    public void setLoadBackground(Drawable loadBackground) {
        this.loadBackground = loadBackground;
        invalidate();
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (this.hint == null) {
            hintR.set(0, 0, 0, 0);
        } else {
            // The hint box is the measured text width by the text size, placed at the origin;
            // onLayout moves it under the icon after the requested layout. A null hint gives an
            // empty box, so measurement covers only the icon.
            hintR.set(0, 0, hintPaint.measureText(this.hint), hintPaint.getTextSize());
        }
        requestLayout();
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Replaces any hint with the value and a percent sign, e.g. 42 shows "42%"; the value is not
     * clamped.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        setHint(String.valueOf(progress) + "%");
    }
}
