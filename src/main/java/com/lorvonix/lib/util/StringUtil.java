/*
 * Parses a string as a trimmed decimal int. Null, empty or unparsable input such as "12a", or a
 * value past int range, gives 0.
 */
package com.lorvonix.lib.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 转换失败时为 0
     */
    public static int toInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
