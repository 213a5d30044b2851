/*
 * Limits text input to Chinese characters plus single round brackets. Each inserted chunk is
 * either kept whole or dropped by returning an empty string.
 */
package com.lorvonix.lib.util.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

//输入中文筛选器
public class ChineseFilter implements InputFilter {

        /**
         * True only when the string is non-empty and every char lies in 0x4E00 to 0x9FA5; null or
         * empty gives false, and one char outside the range stops the loop with false.
         */
        public static boolean isOnlyChinese(String str) {
            boolean retFlag = false;
            if (!TextUtils.isEmpty(str)) {
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    if (c >= 0x4e00 && c <= 0x9fa5) {
                        retFlag = true;
                    } else {
                        retFlag = false;
                        break;
                    }
                }
            }
            return retFlag;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // A pasted mix such as a Chinese char followed by a Latin letter fails the check and
            // is dropped entirely, not trimmed.
            if(isOnlyChinese(source.toString()))
            {
                return source;
            }
            String text = source.toString();
            // Half-width and full-width brackets pass only when typed alone; a bracket inside a
            // longer chunk is rejected with it.
            if("(".equals(text) || ")".equals(text) ||  "（".equals(text) || "）".equals(text))
            {
                return source;
            }
            return "";
    }
}
