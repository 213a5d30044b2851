/*
 * Input filter that rewrites each listed dot variant to the middle dot. It drops any middle dot
 * that would start the text, follow another dot, or sit just before a dot already in the field.
 */
package com.fentadex.logistics.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 姓名中的间隔点输入过滤：
 * 各种圆点（. • ・ ･ ‧ ∙）统一为"·"，且"·"不能作为开头，也不能与另一个"·"相邻。
 */
public class DotInputFilter implements InputFilter {

    private static final char DOT = '·';
    private static final String DOT_VARIANTS = ".•・･‧∙";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean changed = false;
        StringBuilder out = new StringBuilder(end - start);
        // 插入位置前一个字符
        char prev = dstart > 0 ? dest.charAt(dstart - 1) : 0;
        // Character just after the replaced range; 0 stands for none, as prev does at the start of
        // the field.
        char next = dend < dest.length() ? dest.charAt(dend) : 0;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (DOT_VARIANTS.indexOf(c) >= 0) {
                c = DOT;
                changed = true;
            }
            if (c == DOT) {
                boolean atHead = dstart == 0 && out.length() == 0;
                // The preceding character is the last kept output char, or the field char before
                // the insertion when nothing is kept yet. For example, typing ".." after "A" keeps
                // the first converted dot and drops the second.
                boolean afterDot = (out.length() == 0 ? prev : out.charAt(out.length() - 1)) == DOT;
                boolean beforeDot = i == end - 1 && next == DOT;
                if (atHead || afterDot || beforeDot) {
                    changed = true;
                    continue;
                }
            }
            out.append(c);
        }
        if (!changed) {
            // 不做修改
            return null;
        }
        if (source instanceof Spanned) {
            return new SpannableStringBuilder(out);
        }
        return out.toString();
    }
}
