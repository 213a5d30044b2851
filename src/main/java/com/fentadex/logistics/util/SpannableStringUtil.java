/*
 * Builds one styled string segment by segment. append first commits the pending segment with its
 * collected styles and then starts a new one, so setter calls apply only to the text appended just
 * before them. create commits the last segment and returns the shared builder, which keeps growing
 * if the Builder is used again.
 */
package com.fentadex.logistics.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 富文本拼接：每次append一段文字，随后的setXxx作用于这段文字，create得到结果
 */
public class SpannableStringUtil {

    public static class Builder {
        private final SpannableStringBuilder result = new SpannableStringBuilder();

        private CharSequence text;
        /**
         * -1 means no size was set; flush adds a size span only for values of 0 or more.
         */
        private int fontSize = -1;
        private boolean fontSizeDp;
        private boolean hasForegroundColor;
        private int foregroundColor;
        private boolean bold;
        private ClickableSpan clickSpan;

        public Builder append(CharSequence text) {
            flush();
            this.text = text;
            return this;
        }

        /**
         * @param size 字号
         * @param dp   size是否为dp（否则为px）
         */
        public Builder setFontSize(int size, boolean dp) {
            this.fontSize = size;
            this.fontSizeDp = dp;
            return this;
        }

        public Builder setForegroundColor(int color) {
            this.hasForegroundColor = true;
            this.foregroundColor = color;
            return this;
        }

        public Builder setBold() {
            this.bold = true;
            return this;
        }

        /**
         * 设置点击，TextView需设置LinkMovementMethod才能响应
         */
        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return result;
        }

        private void flush() {
            if (text != null) {
                // Spans cover only this segment's range in result. For example, appending "ab"
                // then "cd" gives the second segment start 2 and end 4.
                int start = result.length();
                result.append(text);
                int end = result.length();
                // Exclusive on both ends, so text later inserted at a segment's edge does not take
                // its style.
                int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                if (fontSize >= 0) {
                    result.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeDp), start, end, flag);
                }
                if (hasForegroundColor) {
                    result.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
                }
                if (bold) {
                    result.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
                }
                if (clickSpan != null) {
                    result.setSpan(clickSpan, start, end, flag);
                }
            }
            // Style state is cleared even when no text was pending, so setters called before the
            // first append are discarded.
            text = null;
            fontSize = -1;
            fontSizeDp = false;
            hasForegroundColor = false;
            bold = false;
            clickSpan = null;
        }
    }
}
