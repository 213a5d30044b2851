package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.logger.LogUtils;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.utils.NumberUtil;

import java.math.BigDecimal;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range.
 * The range value types can be one of Long, Double, Integer, Float, Short, Byte or BigDecimal.<br/>
 *
 * @param <T> The Number type of the range values. One of Long, Double, Integer, Float, Short, Byte or BigDecimal.
 */
public class CustomRangeSeekBar<T extends Number> extends AppCompatImageView {
    private final String LOG_TAG = CustomRangeSeekBar.class.getSimpleName();

    /**
     * Number of cursor positions.
     */
    private int cursorCount = CURSOR_COUNT;
    /**
     * Normalized distance between two adjacent cursor positions.
     */
    private double distanceUnit;
    /**
     * Count of current distance when move.
     */
    private int mDistanceUnitCount;

    private float lineHeight;
    private RectF rect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Field initializers run after super(context), so getResources() is available here. The thumb
     * sizes and padding below read this bitmap, so their declaration order matters.
     */
    private final Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.mipmap.common_icon_range_bar_pointer);
    private final Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.mipmap.common_icon_range_bar_pointer);
    private final float thumbWidth = thumbImage.getWidth();
    private final float thumbHalfWidth = 0.5f * thumbWidth;
    private final float thumbHalfHeight = 0.5f * thumbImage.getHeight();
    // 5 dp小圆点半径，2为小图标宽，2边
    private final float padding = (thumbHalfWidth * 2) - DensityUtil.dip2px(getContext(), 5);
    private final int MAX_TYPE = 0;
    private final int MIN_TYPE = 1;
    private static final int CURSOR_COUNT = 8;
    private double normalizedMinValue = 0.0;
    private double normalizedMaxValue = 1.0;
    private Thumb pressedThumb;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> listener;
    private final double absoluteMinValuePrim;
    private final double absoluteMaxValuePrim;
    private final T absoluteMinValue;
    private final T absoluteMaxValue;
    private final NumberType numberType;
    private Paint mTextPaint;
    private int mMaxPrice;
    private int mPriceStep;
    private static final double OFFSET = 0.01;

    /**
     * There are just 2 cursors to move at the time. But we should treat them differently when cursors lie on each other.
     * So we need to know which pointer moves at the time.
     */
    public final static int INVALID_POINTER_ID = 255;
    public final static int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
    public final static int ACTION_POINTER_INDEX_SHIFT = 8;
    public final static int ACTION_POINTER_UP = 0x6;
    private int mActivePointerId = INVALID_POINTER_ID;
    private int mScaledTouchSlop;
    private int mStringId;

    float mTouchProgressOffset;

    public void setCursorCount(int cursorCount) {
        // cursorCount needs to be at least 2 for a finite step; with 5 cursors each step is 0.25.
        // Current thumb positions are not re-snapped or redrawn.
        this.cursorCount = cursorCount;
        distanceUnit = 1.0 / (this.cursorCount - 1);
    }

    public void setTagDescRes(int strId) {
        mStringId = strId;
    }

    private enum Thumb {
        MIN, MAX
    }

    /**
     * @param absoluteMinValue The minimum value of the selectable range.
     * @param absoluteMaxValue The maximum value of the selectable range.
     * @throws IllegalArgumentException Will be thrown if min/max value type is not one of Long, Double, Integer, Float, Short, Byte or BigDecimal.
     */
    public CustomRangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) throws IllegalArgumentException {
        super(context);
        // Overwritten with 6 dp in onDraw.
        lineHeight = 0.1f * thumbHalfHeight;
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        absoluteMinValuePrim = absoluteMinValue.doubleValue();
        absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
        // Only the min value's class picks the number type. An unsupported class throws
        // IllegalArgumentException.
        numberType = NumberType.fromNumber(absoluteMinValue);
        mTextPaint = new TextPaint();
        setFocusable(true);
        setFocusableInTouchMode(true);
        // init() runs before distanceUnit is set and doesn't use it. With the default 8 cursors,
        // distanceUnit becomes 1/7 ≈ 0.143.
        init();
        // Max of distanceUnit is 1.0
        distanceUnit = 1.0 / (cursorCount - 1);
    }

    public CustomRangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context, int cursorCount) throws IllegalArgumentException {
        // Builds with the default count first, then setCursorCount replaces distanceUnit.
        this(absoluteMinValue, absoluteMaxValue, context);
        setCursorCount(cursorCount);
    }

    private void init() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mScaledTouchSlop = configuration.getScaledTouchSlop();
        // getWidth() and getHeight() are still 0 here, so this rect only gives onDraw an object to
        // reset; onDraw recomputes its bounds each frame.
        rect = new RectF(padding, (getHeight() - lineHeight) * 0.5f, getWidth() - padding, (getHeight() + lineHeight) * 0.5f);
    }

    public void setPriceStep(int priceStep) {
        mPriceStep = priceStep;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        mMaxPrice = maxPrice;
    }

    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    /**
     * Should the widget notify the listener callback while the user is still dragging a thumb? Default is false.
     *
     * @param flag
     */
    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    /**
     * Returns the absolute minimum value of the range that has been set at construction time.
     *
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * Returns the absolute maximum value of the range that has been set at construction time.
     *
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public Integer getSelectedMinValue() {
        // Returns the thumb's step index, not a value in the absolute range; getFinalRealMinValue
        // multiplies it by mPriceStep.
        return getDistanceUnitCount(normalizedMinValue);
    }

    /**
     * Sets the currently selected minimum value. The widget will be invalidated and redrawn.
     *
     * @param objValue The Number value to set the minimum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMinValue(T objValue) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            // Equal bounds put min at 0 here and max at 1 in setSelectedMaxValue. Neither setter
            // snaps to the grid.
            setNormalizedMinValue(0, false);
        } else {
            // valueToNormalized scales into [0, distanceUnit], not [0, 1]. With bounds 0 and 7 and
            // 8 cursors, a value of 7 becomes 1/7 ≈ 0.143. The min-gap clamp in
            // setNormalizedMinValue still applies.
            setNormalizedMinValue(valueToNormalized(objValue), false);
        }
    }

    public int getFinalRealMinValue() {
        // Index 3 with mPriceStep 500 gives 1500.
        return getDistanceUnitCount(normalizedMinValue) * mPriceStep;
    }

    public int getFinalRealMaxValue() {
        return getDistanceUnitCount(normalizedMaxValue) * mPriceStep;
    }

    public void setNormalizedValue(double nMinValue, double nMaxValue) {
        // Assigns without clamping, snapping or invalidate, so callers must keep min below max
        // within [0, 1] and trigger the redraw.
        normalizedMinValue = nMinValue;
        normalizedMaxValue = nMaxValue;
    }

    /**
     * Returns the currently selected max value.
     *
     * @return The currently selected max value.
     */
    public Integer getSelectedMaxValue() {
        return getDistanceUnitCount(normalizedMaxValue);
    }

    /**
     * Sets the currently selected maximum value. The widget will be invalidated and redrawn.
     *
     * @param objValue The Number value to set the maximum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMaxValue(T objValue) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMaxValue(1d, false);
        } else {
            setNormalizedMaxValue(valueToNormalized(objValue), false);
        }
    }

    /**
     * Registers given listener callback to notify about changed selected values.
     *
     * @param listener The listener to notify about changed selected values.
     */
    public void setOnRangeSeekBarChangeListener(CustomRangeSeekBar.OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        int pointerIndex=-1;
        float x;
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Remember where the motion event started
                mActivePointerId = event.getPointerId(event.getPointerCount()-1);
                pointerIndex = event.findPointerIndex(mActivePointerId);
                mDownMotionX = event.getX(pointerIndex);
                pressedThumb = evalPressedThumb(mDownMotionX);

                // Only handle thumb presses.
                if (pressedThumb == null) {
                    try {
                        return super.onTouchEvent(event);
                    } catch (IllegalArgumentException e) {
                        LogUtils.e(LOG_TAG, e.toString());
                        return true;
                    }
                }

                setPressed(true);
                invalidate();
                onStartTrackingTouch();
                trackTouchEvent(event, false);
                attemptClaimDrag();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {

                    // ACTION_DOWN on a thumb already starts tracking, so moves normally take this
                    // branch. The slop check only covers a pressed thumb that isn't dragging.
                    if (mIsDragging) {
                        trackTouchEvent(event, false);
                    } else {
                        // Scroll to follow the motion event
                        pointerIndex = event.findPointerIndex(mActivePointerId);
                        x = event.getX(pointerIndex);
                        if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            trackTouchEvent(event, false);
                            attemptClaimDrag();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(event, true);
                    onStopTrackingTouch();
                    setPressed(false);
                }else {
                    // click  control point directly
                    onStartTrackingTouch();
                    // A tap without a drag still runs one snapping pass; with no pressed thumb it
                    // changes nothing.
                    trackTouchEvent(event, true);
                    onStopTrackingTouch();
                }
                pressedThumb = null;
                invalidate();
                // Fires on every release, even for taps that missed both thumbs, and reports step
                // counts rather than prices.
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;

            // Cancel neither snaps nor notifies, so the values stay where the drag left them.
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;

        }
        return true;
    }

    private boolean mIsDragging;

    /**
     * Tries to claim the user's drag motion, and requests disallowing any
     * ancestors from stealing events in the drag.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private float mDownMotionX;

    void onStartTrackingTouch() {
        mIsDragging = true;
    }
    void onStopTrackingTouch() {
        mIsDragging = false;
    }

    private void trackTouchEvent(MotionEvent event, boolean isUp) {
        final int pointerIndex = event.findPointerIndex(mActivePointerId);
        final float x ;
        // If the active pointer is absent, the index is -1; the resulting exception is logged and
        // the event is dropped.
        try {
            x = event.getX(pointerIndex);
        } catch (IllegalArgumentException e) {
            LogUtils.e(LOG_TAG, e.toString());
            return;
        }

        // Only the pressed thumb moves. With isUp the value is snapped twice: once in
        // screenToNormalized and again in the setter.
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(screenToNormalized(x, isUp), isUp);
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x, isUp), isUp);
        }
    }

    /**
     * Uses a width of 200 when unspecified; the height is the thumb height (limited by the spec) plus 100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 200;
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbImage.getHeight();
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
        }
        // The extra 100 px is added after the spec limit, so the measured height can exceed an
        // EXACTLY or AT_MOST size.
        setMeasuredDimension(width, height + 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.gray_666666));
        mTextPaint.setTextSize(DensityUtil.sp2px(getContext(), 12));

        // Replaces the constructor's lineHeight on every frame. The background line is inset by
        // thumbHalfWidth + 4 px on each side, which differs from the padding used to place the
        // thumbs.
        lineHeight = DensityUtil.dip2px(getContext(), 6);
        // draw seek bar background line
        rect.set(thumbHalfWidth + 4, (getHeight() - lineHeight) * 0.5f, getWidth() - thumbHalfWidth - 4, (getHeight() + lineHeight) * 0.5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gray_EBEBEB));
        paint.setAntiAlias(true);
        canvas.drawCircle(thumbHalfWidth + 4, getHeight() * 0.5f, 4, paint);
        canvas.drawCircle(getWidth() - thumbHalfWidth - 4, getHeight() * 0.5f, 4, paint);
        canvas.drawRect(rect, paint);

        // Labels show the step count times mPriceStep, formatted into the mStringId string, so
        // mStringId has to name a format string before the first draw.
        int moveMinResult = getDistanceUnitCount(normalizedMinValue) * mPriceStep;

        int moveMaxResult = getDistanceUnitCount(normalizedMaxValue) * mPriceStep;

        // Label x offsets are in normalized units and scale with the track width. Min text sits
        // left of its thumb, max text right of its thumb.
        canvas.drawText(getContext().getString(mStringId, String.valueOf(moveMinResult)), normalizedToScreen(normalizedMinValue - 0.035), DensityUtil.dip2px(getContext(), 10), mTextPaint);

        // Past the second-to-last price step the max label reads as unlimited instead of a number.
        // With mMaxPrice 3500 and mPriceStep 500 the threshold is 3000, so count 7 (3500) shows
        // the no-limit text.
        if (moveMaxResult > mMaxPrice - mPriceStep) {
            canvas.drawText(getContext().getString(R.string.common_no_limit), normalizedToScreen(normalizedMaxValue + 0.027), DensityUtil.dip2px(getContext(), 10), mTextPaint);
        } else {
            canvas.drawText(getContext().getString(mStringId, String.valueOf(moveMaxResult)), normalizedToScreen(normalizedMaxValue + 0.034), DensityUtil.dip2px(getContext(), 10), mTextPaint);
        }

        // draw seek bar active range line
        rect.left = normalizedToScreen(normalizedMinValue) - 0.03f;
        // The active segment reaches only 0.03 px past each thumb position and keeps the vertical
        // bounds of the background line.
        rect.right = normalizedToScreen(normalizedMaxValue) + 0.03f;

        paint.setColor(getResources().getColor(R.color.blue_418DF9));
        canvas.drawRect(rect, paint);

        // draw minimum handle
        drawThumb(normalizedToScreen(normalizedMinValue - 0.024), Thumb.MIN.equals(pressedThumb), canvas);
        // draw maximum handle
        drawThumb(normalizedToScreen(normalizedMaxValue + 0.024), Thumb.MAX.equals(pressedThumb), canvas);

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        // Only the normalized positions are saved; cursor count, price step and max price must be
        // set again by the owner.
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // The cast requires the state to come from onSaveInstanceState above.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    /**
     * Draws the "normal" resp. "pressed" thumb image on specified x-coordinate.
     *
     * @param screenCoord The x-coordinate in screen space where to draw the image.
     * @param pressed     Is the thumb currently in "pressed" state?
     * @param canvas      The canvas to draw upon.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        // The thumb image is centred vertically, then lowered by 2 dp.
        canvas.drawBitmap(pressed ? thumbPressedImage : thumbImage, screenCoord - thumbHalfWidth, (0.5f * getHeight()) - thumbHalfHeight + DensityUtil.dip2px(ContextUtil.get(), 2), paint);
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private Thumb evalPressedThumb(float touchX) {
        Thumb result = null;
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue);
        // With the thumbs overlapping, a touch right of centre takes MIN so it can move left, and
        // a touch left of centre takes MAX.
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each others), choose the one with more room to drag. this avoids "stalling" the thumbs in a corner, not being able to drag them apart anymore.
            result = (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     *
     * @param touchX                The x-coordinate in screen space to check.
     * @param normalizedThumbValue The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        // Hit testing uses the unshifted thumb position, while onDraw draws each thumb 0.024 of
        // the track further out. At a width of 1000 px with 45 px padding, that shift is about 22
        // px.
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth;
    }

    /**
     * for alter NORMALIZED_MIN_VALUE.
     */
    public void setNormalizedMinValue(double value, boolean controlPointStateChanged) {
        // Keeps the min thumb at least one step (distanceUnit) below the max thumb, then clamps
        // the result to [0, 1].
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue - distanceUnit)));
        // When min presses against that gap and max isn't at the end, the overshoot pushes max
        // right by the same amount. With 8 cursors (unit 1/7), max at 4/7 ≈ 0.571 and a drag to
        // 0.5, min stops at 3/7 ≈ 0.429 and max moves by 0.071 to about 0.643.
        if (NumberUtil.isFloatPointEquals(normalizedMinValue, normalizedMaxValue - distanceUnit) && normalizedMaxValue != 1.0d) {
            normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMaxValue + (value - normalizedMinValue))));
        }
        // On release both thumbs snap to the nearest cursor position, so dragging stays continuous
        // but the stored values end on the grid.
        if (controlPointStateChanged) {
            normalizedMinValue = getMoveResult(normalizedMinValue);
            normalizedMaxValue = getMoveResult(normalizedMaxValue);
        }

        invalidate();
    }

    /**
     * for alter NORMALIZED_MAX_VALUE.
     */
    public void setNormalizedMaxValue(double value, boolean controlPointStateChanged) {
        // Mirror of setNormalizedMinValue: max stays at least one step above min.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue + distanceUnit)));
        // An overshoot against the gap pushes min left by the same amount, unless min is already
        // at 0.
        if (NumberUtil.isFloatPointEquals(normalizedMaxValue, normalizedMinValue + distanceUnit) && normalizedMinValue != 0.0d) {
            normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMinValue - (normalizedMaxValue - value))));
        }
        if (controlPointStateChanged) {
            normalizedMinValue = getMoveResult(normalizedMinValue);
            normalizedMaxValue = getMoveResult(normalizedMaxValue);
        }

        invalidate();
    }

    /**
     * 'Broken' min max value getter by normalized value.
     *
     * @param normalized The normalized value.
     * @return The absolute value broken by absolute min and max range.
     */
    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized, int type) {
        double v = absoluteMinValuePrim + ((absoluteMaxValuePrim - absoluteMinValuePrim) * normalized * (cursorCount - 1));
        v = (type == MAX_TYPE) ? Math.floor(v) : Math.ceil(v);
        return (T) numberType.toNumber(v + OFFSET);
    }

    /**
     * Converts a original absolute value to a normalized value.
     *
     * @param value The absolute value to normalize.
     * @return The normalized double.
     */
    private double valueToNormalized(T value) {
        // in case absoluteMinValue == absoluteMaxValue, avoid division by zero when normalizing.
        return (0 != absoluteMaxValuePrim - absoluteMinValuePrim) ? (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim) * distanceUnit : 0;
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    public float normalizedToScreen(double normalizedCoord) {
        // padding is thumbWidth minus 5 dp. 0 maps to padding and 1 maps to width - padding. With
        // a 60 px thumb at 3x density, padding is 45, and on a width of 1000, 0.5 lands at 500.
        return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    public double screenToNormalized(float screenCoord, boolean controlPointStateChanged) {
        int width = getWidth();
        // Covers a view that hasn't been laid out (width 0) as well as a track too narrow for the
        // thumbs.
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            // Inverse of normalizedToScreen: with width 1000 and padding 45, x 500 gives 455 / 910
            // = 0.5. Snapping happens before clamping, so a touch past either end still ends at 0
            // or 1.
            double result = (screenCoord - padding) / (width - 2 * padding);
            result = controlPointStateChanged ? getMoveResult(result) : result;
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Get count of current distance when move.
     *
     * @param normalizedCoord The normalized value.
     * @return The number of distance units of the nearest cursor position.
     */
    private int getDistanceUnitCount(double normalizedCoord) {
        double rightNumber = 1.0d;
        double leftNumber = 0.0d;
        int result;
        // Exact 0 maps to 0 and exact 1 maps to the last index cursorCount - 1. With 8 cursors and
        // mPriceStep 500, a thumb at the right end reports 7 (3500), while one at 6/7 reports 6
        // (3000).
        if (normalizedCoord == 0d) {
            result = 0;
        } else if (normalizedCoord == 1d) {
            result = cursorCount - 1;

        } else {
            // Finds the first grid point above the value. mDistanceUnitCount is a shared field
            // that this method and getMoveResult both write as a side effect.
            for (int i = 0; i < cursorCount; i++) {
                if (distanceUnit * i > normalizedCoord) {
                    mDistanceUnitCount = i;
                    rightNumber = distanceUnit * i;
                    leftNumber = distanceUnit * (i - 1);
                    break;
                }

            }
            // Rounds to the nearer neighbour, with ties going right. With a unit of 1/7, 0.3 lies
            // between 2/7 ≈ 0.286 and 3/7 ≈ 0.429, so the result is 2.
            if (Math.abs(rightNumber - normalizedCoord) > Math.abs(normalizedCoord - leftNumber)) {
                result = mDistanceUnitCount - 1;
            } else {
                result = mDistanceUnitCount;
            }
        }
        return result;
    }

    /**
     * Get current distance when move.
     *
     * @param normalizedCoord The normalized value.
     * @return The normalized value of the nearest cursor position.
     */
    private double getMoveResult(double normalizedCoord) {
        // movedResult is in [0.0, 1.0]
        double movedResult;
        double rightNumber = 1.0d;
        double leftNumber = 0.0d;
        // Same search as getDistanceUnitCount, but returns the grid position itself, so 0.3
        // becomes 2/7 ≈ 0.286.
        if (normalizedCoord == 0d) {
            movedResult = leftNumber;
        } else if (normalizedCoord == 1d) {
            movedResult = rightNumber;
        } else {
            for (int i = 0; i < cursorCount; i++) {
                if (distanceUnit * i > normalizedCoord) {
                    mDistanceUnitCount = i;
                    rightNumber = distanceUnit * i;
                    leftNumber = distanceUnit * (i - 1);
                    break;
                }

            }
            if (Math.abs(rightNumber - normalizedCoord) > Math.abs(normalizedCoord - leftNumber)) {
                movedResult = leftNumber;
            } else {
                movedResult = rightNumber;
            }
        }
        return movedResult;
    }

    private static enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        public static <E extends Number> CustomRangeSeekBar.NumberType fromNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        public Number toNumber(final double value) {
            switch (this) {
                case LONG:
                    // Narrowing casts truncate toward zero, and BigDecimal(double) keeps the exact
                    // binary value of the double.
                    return new Long((long) value);
                case DOUBLE:
                    return value;
                case INTEGER:
                    return new Integer((int) value);
                case FLOAT:
                    return new Float(value);
                case SHORT:
                    return new Short((short) value);
                case BYTE:
                    return new Byte((byte) value);
                case BIG_DECIMAL:
                    return new BigDecimal(value);
            }
            // Reached only if a constant is added without a matching case.
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }

    /**
     * Callback listener interface to notify about changes of the selected values.
     *
     * @param <T> The Number type the RangeSeekBar has been declared with.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(CustomRangeSeekBar<?> bar, Integer minValue, Integer maxValue);
    }

}
