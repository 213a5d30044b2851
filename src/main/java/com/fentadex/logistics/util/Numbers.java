/*
 * Formats numbers into short display strings and parses strings into numbers, returning a fallback
 * instead of throwing. The public cleanStyle overloads round to one decimal with DecimalFormat and
 * pass the text to the private cleanStyle, which restores a dropped leading zero and strips a
 * whole ".0". The parse helpers return the fallback for empty text and log any text that fails to
 * parse.
 */
package com.fentadex.logistics.util;

import android.text.TextUtils;

import com.lorvonix.lib.util.logger.LogUtils;

import java.text.DecimalFormat;

/**
 * util for number.
 *
 */

public class Numbers {

    private Numbers() {}

    /**
     * One optional integer digit and exactly one decimal, so 3 formats as "3.0", 0.5 as ".5" and 0
     * as ".0".
     */
    private static final String DECIMAL_PATTERN = "#.0";

    public static String cleanStyle(double num) {
        DecimalFormat df = new DecimalFormat(DECIMAL_PATTERN);
        return cleanStyle(df.format(num));
    }

    public static String cleanStyle(float num) {
        DecimalFormat df = new DecimalFormat(DECIMAL_PATTERN);
        return cleanStyle(df.format(num));
    }

    // 返回去0后的字符串
    private static String cleanStyle(String num) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }
        // Restores the leading zero that the pattern drops, then removes a whole ".0": ".5"
        // becomes "0.5"; ".0" becomes "0.0" and then "0"; "3.0" becomes "3"; "2.5" is kept.
        if (num.startsWith(".")) {
            num = num.replace(".", "0.");
        } else if (num.startsWith("-.")) {
            // A negative value that rounds to zero formats as "-.0" and is mapped straight to "0",
            // so "-0" is never returned.
            num = "-.0".equals(num) ? "0" : num.replace("-.", "-0.");
        }
        return num.replace(".0", "");
    }

    public static double parseDoubleSafely(String num) {
        return parseDoubleSafely(num, 0);
    }

    public static double parseDoubleSafely(String num, float defaultDouble) {
        if (TextUtils.isEmpty(num)) {
            return defaultDouble;
        }
        // Both the empty check and a NumberFormatException leave the fallback in place, so "abc"
        // returns defaultDouble after a log line.
        double d = defaultDouble;
        try {
            d = Double.valueOf(num);
        } catch (NumberFormatException e) {
            LogUtils.e("can't parse " + num + " to a number.");
        }
        return d;
    }

    public static float parseFloatSafely(String num) {
        return parseFloatSafely(num, 0);
    }

    public static float parseFloatSafely(String num, float defaultFloat) {
        float v = defaultFloat;
        if (TextUtils.isEmpty(num)) {
            return defaultFloat;
        }
        try {
            v = Float.valueOf(num);
        } catch (NumberFormatException e) {
            LogUtils.e("can't parse " + num + " to a number.");
        }
        return v;
    }

    public static int parseIntegerSafely(String num) {
        int v = 0;
        if (TextUtils.isEmpty(num)) {
            return v;
        }
        try {
            v = Integer.valueOf(num);
        } catch (NumberFormatException e) {
            LogUtils.e("can't parse " + num + " to a number.");
        }
        return v;
    }

    public static int parseIntegerSafely(String num, int defaultNumber) {
        int v = defaultNumber;
        if (TextUtils.isEmpty(num)) {
            return v;
        }
        try {
            v = Integer.valueOf(num);
        } catch (NumberFormatException e) {
            LogUtils.e("can't parse " + num + " to a number.");
        }
        return v;
    }

}
