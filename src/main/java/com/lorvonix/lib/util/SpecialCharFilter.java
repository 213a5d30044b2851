/*
 * An InputFilter that drops surrogate, other-symbol and private-use characters from typed or
 * pasted text, such as emoji and symbols. The builder is created only at the first dropped
 * character. Input with nothing to drop returns null, which leaves the edit as it was.
 */
package com.lorvonix.lib.util;

import android.text.InputFilter;
import android.text.Spanned;

//特殊字符(表情等符号)筛选器
public class SpecialCharFilter implements InputFilter {

    private static boolean isSpecialChar(char c) {
        int type = Character.getType(c);
        // Each UTF-16 half of an emoji is a SURROGATE, so both halves are dropped and no lone half
        // is left.
        return type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isSpecialChar(c)) {
                if (sb == null) {
                    // Copies the characters kept before the first dropped one; "ab☺c" starts the
                    // builder with "ab" and then appends "c".
                    sb = new StringBuilder(source.subSequence(start, i));
                }
            } else if (sb != null) {
                sb.append(c);
            }
        }
        // null 表示不做修改
        return sb == null ? null : sb.toString();
    }
}
