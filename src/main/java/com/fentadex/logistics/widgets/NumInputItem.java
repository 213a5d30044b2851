/*
 * Horizontal row wrapping one code-built EditText that fills the remaining width. The constructor
 * styles it, applies hint, text size and color from layout attributes, installs a decimal filter
 * and forwards each trimmed change to an optional listener. getText, setText and getInputEt give
 * callers access to the field.
 */
package com.fentadex.logistics.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentadex.logistics.lib_common_business.R;

/**
 * 数字输入项：内含一个输入框（id为et_input），只能输入数字和至多两位小数。
 * 支持android:hint、android:textSize、android:textColor。
 */
public class NumInputItem extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.hint};
    private static final int MAX_DECIMALS = 2;

    public interface TextChangeListener {
        void onChanged(String text);
    }

    private final EditText inputEt;
    private TextChangeListener textChangeListener;

    public NumInputItem(Context context) {
        this(context, null);
    }

    public NumInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inputEt = new EditText(context);
        inputEt.setId(R.id.et_input);
        inputEt.setBackgroundColor(Color.TRANSPARENT);
        inputEt.setSingleLine(true);
        inputEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputEt.setFilters(new InputFilter[]{new DecimalFilter()});

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) {
            // The dimension is read in pixels, so the size is set in px units to avoid scaling it
            // twice.
            inputEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        if (a.hasValue(1)) {
            inputEt.setTextColor(a.getColorStateList(1));
        }
        if (a.hasValue(2)) {
            inputEt.setHint(a.getText(2));
        }
        a.recycle();

        addView(inputEt, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is looked up at each change, so it can be set or replaced after
                // construction; it receives trimmed text, as getText returns.
                if (textChangeListener != null) {
                    textChangeListener.onChanged(s.toString().trim());
                }
            }
        });
    }

    public EditText getInputEt() {
        return inputEt;
    }

    /**
     * @return 去掉首尾空白的输入内容
     */
    public String getText() {
        return inputEt.getText().toString().trim();
    }

    /**
     * 设置内容，光标移到末尾
     */
    public void setText(String text) {
        inputEt.setText(text);
        // The selection uses the field's actual text after setting, which can be empty when the
        // filter rejects the argument.
        inputEt.setSelection(inputEt.getText().length());
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * 只允许数字和一个小数点，小数点后至多两位
     */
    private static class DecimalFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Validates the whole resulting text rather than the inserted piece, by applying the
            // edit to a copy of dest.
            StringBuilder result = new StringBuilder(dest);
            result.replace(dstart, dend, source.subSequence(start, end).toString());
            String text = result.toString();
            int dot = text.indexOf('.');
            // Allows only digits and dots, at most one dot, and at most two digits after it. For
            // example, "12.3" plus "4" gives "12.34", which passes, while another "5" makes three
            // decimals and is rejected. Empty text passes.
            boolean valid = text.matches("[0-9.]*")
                    && (dot < 0 || (text.indexOf('.', dot + 1) < 0 && text.length() - dot - 1 <= MAX_DECIMALS));
            // null keeps the edit as typed; an empty string drops the whole inserted text, so
            // pasting "1a" inserts nothing.
            return valid ? null : "";
        }
    }
}
