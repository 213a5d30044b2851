/*
 * Draws a spinning ring for the loading state. The constructor reads a color and an auto-spin flag
 * from the XML attributes and builds a 20-step alpha ramp of that color. Each onDraw strokes a
 * full circle whose sweep gradient is rotated by currentAngle. While isSpinning is set, every draw
 * advances the angle and posts another invalidate, so the ring keeps redrawing until stopSpinning
 * or setProgress clears the flag. LoadingView drives it through onStart and onStop and places the
 * view returned by getView.
 */
package com.lorvonix.lib.ui.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorvonix.lib.ui.R;

public class LoadingDefaultProgress extends View implements LoadingUIHandler {

    private static final String    TAG                  = "LoadingDefaultProgress";
    /**
     * Read by onDraw after each frame: true keeps the redraw loop going, and false lets it end
     * after the current frame.
     */
    boolean isSpinning = false;
    /**
     * Ring radius and stroke width are fractions of raduis, which is half the smaller side. For a
     * 200 x 100 view raduis is 50, so the ring's centerline radius is 32.5 and its stroke is 6.
     */
    private static final float     doughnutRaduisPercent = 0.65f;
    private static final float     doughnutWidthPercent = 0.12f;
    private static final String    defaultColor         = "#FFAAAAAA";
    /**
     * Size in pixels used when the parent gives no exact size; see measure.
     */
    private static final int       DEFAULT_MIN_WIDTH    = 120;
    private static final int       ALPHA_COUNT          = 20;
    private              int       RED                  = 170;
    private              int       GREEN                = 170;
    private              int       BLUE                 = 170;

    private              Paint     paint                = new Paint();
    private              int[]     doughnutColors       = new int[ALPHA_COUNT];
    private              float     width;
    private              float     height;
    private              float     raduis;

    /**
     * Rotation in degrees applied to the gradient; scheduleRedraw adds spinSpeed to it on each
     * frame and wraps it back to 0.
     */
    private              float     currentAngle         = 0;
    private              float     spinSpeed            = 5;

    public LoadingDefaultProgress(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_progressbar);
        int pbColor = a.getColor(R.styleable.ui_common_progressbar_pbColor, Color.parseColor(defaultColor));
        isSpinning = a.getBoolean(R.styleable.ui_common_progressbar_autoSpinning, false);
        System.out.println("pbColor=" + pbColor);
        RED = Color.red(pbColor);
        GREEN = Color.green(pbColor);
        BLUE = Color.blue(pbColor);
        a.recycle();

        int ALPHA = 0;
        // Alpha rises by 13 per stop, from 0 at stop 0 to 247 at stop 19, so the ring fades from
        // clear to nearly opaque around the circle.
        for (int i = 0; i < ALPHA_COUNT; i++) {
            ALPHA = i * 13;
            doughnutColors[i] = Color.argb(ALPHA > 255 ? 255 : ALPHA, RED, GREEN, BLUE);
        }
    }

    public LoadingDefaultProgress(Context context) {
        this(context, null);
    }

    /**
     * Re-reads the laid-out size on every draw so the ring follows size changes; taking half the
     * smaller side keeps the ring inside both dimensions.
     */
    private void resetParams() {
        this.width = getWidth();
        this.height = getHeight();
        this.raduis = Math.min(width, height) / 2;
    }

    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the spec size. AT_MOST caps the 120 px default at the available size, e.g.
     * min(120, 80) = 80. UNSPECIFIED keeps 120.
     */
    private int measure(int origin) {
        int result = DEFAULT_MIN_WIDTH;
        int specMode = MeasureSpec.getMode(origin);// 获取测量模式
        int specSize = MeasureSpec.getSize(origin);// 获取测量大小

        if (specMode == MeasureSpec.EXACTLY) {// fill_parent , match_parents , 写死都会执行这里
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {// wrap_content
            result = Math.min(result, specSize);
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        resetParams();
        // translate to the center of the view
        canvas.translate(width / 2, height / 2);

        float doughnutWidth = raduis * doughnutWidthPercent;
        // Oval centered on the origin after the translate, so the arc and the gradient center at
        // (0, 0) share the view's middle.
        RectF rectF = new RectF(-raduis * doughnutRaduisPercent, -raduis * doughnutRaduisPercent, raduis * doughnutRaduisPercent, raduis * doughnutRaduisPercent);

        initPaint();
        paint.setStrokeWidth(doughnutWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Null positions spread the 20 colors evenly around the circle. Rotating the shader's
        // local matrix by currentAngle turns the fade without moving the ring.
        SweepGradient sweepGradient = new SweepGradient(0, 0, doughnutColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(currentAngle, 0, 0);
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);
        canvas.drawArc(rectF, 0, 360, false, paint);

        // Scheduling from inside onDraw chains frames, because each draw queues the next one.
        if (isSpinning) {
            scheduleRedraw();
        }
    }


    /**
     * The angle wraps only after passing 360: from 355 it goes to 360 and is drawn, then 365
     * becomes 0.
     */
    private void scheduleRedraw() {
        currentAngle += spinSpeed;
        if (currentAngle > 360) {
            currentAngle = 0;
        }
        postInvalidate();
    }


    public boolean isSpinning() {
        return isSpinning;
    }

    /**
     * Rotates back to the start angle without changing isSpinning; invalidate, unlike
     * postInvalidate, must be called on the UI thread.
     */
    public void resetCount() {
        currentAngle = 0;
        invalidate();
    }


    /**
     * Clearing the flag first means the frame drawn for this invalidate schedules no further
     * frame.
     */
    public void stopSpinning() {
        isSpinning = false;
        currentAngle = 0;
        postInvalidate();
        Log.d(TAG, "stopSpinning");
    }


    public void startSpinning() {
        isSpinning = true;
        postInvalidate();
        Log.d(TAG, "startSpinning");
    }


    /**
     * Shows a fixed rotation, using progress directly as degrees; e.g. 90 turns the gradient a
     * quarter circle. Spinning stops.
     */
    public void setProgress(int progress) {
        isSpinning = false;
        currentAngle = progress;
        postInvalidate();
    }


    /**
     * Called by LoadingView through setLoadingState when it enters the loading state.
     */
    public void onStart(LoadingView loadingView) {
        startSpinning();
    }


    public void onStop(LoadingView loadingView) {
        stopSpinning();
    }


    public View getView() {
        return this;
    }

}
