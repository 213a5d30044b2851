/*
 * Builds styled text by joining non-empty pieces with a separator token that is placed only
 * between pieces. The token and each piece are colored with separate ForegroundColorSpans. Callers
 * chain append calls and read the result with build, which returns the builder field itself rather
 * than a copy.
 */
package com.fentadex.logistics.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SplitSpanBuilder {

    private SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

    private CharSequence token;

    private int tokenLength;

    /**
     * Color for every separator. A value of 0 gives the separator no span, and a piece color of 0
     * is treated the same way.
     */
    private int color;

    public SplitSpanBuilder(CharSequence token, int color) {
        // A null or empty token becomes "", so pieces are joined with nothing between them and
        // tokenLength is 0.
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        this.token = token;
        this.tokenLength = token.length();
        this.color = color;
    }

    public SplitSpanBuilder(CharSequence token) {
        this(token, 0);
    }

    public SplitSpanBuilder append(CharSequence txt) {
        return append(txt, 0);
    }

    public SplitSpanBuilder append(CharSequence txt, int color) {
        // Null or empty pieces are skipped entirely, so they never produce a doubled separator.
        if (TextUtils.isEmpty(txt)) return this;
        int length = spannableStringBuilder.length();
        if (length == 0) {
            spannableStringBuilder.append(txt);
            if (color != 0) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(color),
                        0,
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        } else {
            // Spans use offsets taken before this call. With token ", " and "a" already present,
            // appending "b" gives "a, b", with the token span at 1 to 3 and the piece span at 3 to
            // 4.
            spannableStringBuilder.append(token);
            if (this.color != 0) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(this.color),
                        length,
                        length + tokenLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            spannableStringBuilder.append(txt);
            if (color != 0) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(color),
                        length + tokenLength,
                        spannableStringBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return spannableStringBuilder;
    }

}
