/*
 * Sets an EditText's hint, optionally in its own dp text size through an AbsoluteSizeSpan;
 * construct it, optionally call hintSizeInDp, then call showHint.
 */
package com.ixdetor.lib_common.widget;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/**
 * 给输入框设置提示文字，提示文字可以使用与输入文字不同的字号
 */
public class EditTextHint {

    private final EditText mEditText;
    private final String mHint;
    /**
     * Defaults to 0, which adds no span, so the hint keeps the EditText's own size.
     */
    private float mHintSizeInDp;

    public EditTextHint(Activity activity, String hint, int editTextId) {
        mEditText = (EditText) activity.findViewById(editTextId);
        mHint = hint;
    }

    /**
     * 提示文字字号(dp)
     */
    public EditTextHint hintSizeInDp(float hintSizeInDp) {
        mHintSizeInDp = hintSizeInDp;
        return this;
    }

    public void showHint() {
        if (mEditText == null || mHint == null) {
            return;
        }
        SpannableString hint = new SpannableString(mHint);
        if (mHintSizeInDp > 0) {
            // The cast drops any fraction, so 14.5 becomes 14; true marks the size as dp.
            hint.setSpan(new AbsoluteSizeSpan((int) mHintSizeInDp, true), 0, hint.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mEditText.setHint(hint);
    }
}
