/*
 * Numeric code entry that a length filter limits to six characters, drawn as a row of boxes with
 * one digit centered in each in place of the normal EditText text. onTextChanged fires the
 * listener when a change leaves the text exactly full, and onDraw rebuilds the boxes from the
 * current text on every frame.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * 分格显示的数字验证码/密码输入框（默认6位），输满后回调OnFinishListener
 */
public class PasswordInputView extends AppCompatEditText {

    private static final int DEFAULT_LENGTH = 6;

    public interface OnFinishListener {
        void onFinish(String password);
    }

    private final int length;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnFinishListener onFinishListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        length = DEFAULT_LENGTH;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackgroundDrawable(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityTools.dip2px(context, 1));
        borderPaint.setColor(0xffcccccc);
        textPaint.setColor(0xff333333);
        // The size is copied once from the EditText text size, so later setTextSize calls do not
        // change the drawn digits.
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造中父类也会回调，此时length尚未赋值
        if (length > 0 && text != null && text.length() == length && lengthAfter > 0 && onFinishListener != null) {
            onFinishListener.onFinish(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super is never called, so the EditText's own text and cursor are not drawn, and digits
        // appear as typed without masking.
        float half = borderPaint.getStrokeWidth() / 2;
        // The stroke width is subtracted once and half of it offsets the first box, so the outer
        // border stays inside the view; for example, a width of 300 and a 3 px stroke give cells
        // of 49.5 px.
        float cellWidth = (getWidth() - borderPaint.getStrokeWidth()) / length;
        float height = getHeight();
        CharSequence text = getText();
        int count = text == null ? 0 : text.length();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Places the midpoint between ascent and descent on the view's vertical center line.
        float baseline = height / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < length; i++) {
            rect.set(half + i * cellWidth, half, half + (i + 1) * cellWidth, height - half);
            // Highlights the box at index count, which is the next one to fill; once all six are
            // filled, no box is highlighted.
            borderPaint.setColor(i == count ? Color.GRAY : 0xffcccccc);
            canvas.drawRect(rect, borderPaint);
            if (i < count) {
                canvas.drawText(String.valueOf(text.charAt(i)), rect.centerX(), baseline, textPaint);
            }
        }
    }
}
