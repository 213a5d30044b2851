/*
 * Formats a yuan amount for display through BigDecimal rather than direct double arithmetic.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtils {

    /**
     * 金额（元）保留至多两位小数并去掉末尾的 0，如 12.50 → "12.5"，100.0 → "100"
     */
    public static String getFormatString(double money) {
        // String.valueOf gives the shortest decimal form first, so 0.1 stays 0.1 instead of the
        // binary expansion; 2.345 rounds HALF_UP to 2.35.
        BigDecimal value = new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // The zero check makes sure the output is "0" rather than a scaled zero such as "0.00".
        return value.signum() == 0 ? "0" : value.toPlainString();
    }
}
