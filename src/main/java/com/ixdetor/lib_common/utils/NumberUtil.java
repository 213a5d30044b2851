/*
 * Parses strings into numbers with fallback defaults, and turns amounts in fen (a hundredth of a
 * yuan) into display text. Each parser returns its default for null, empty or unparsable input and
 * logs the unparsable case. The two-argument forms do the work for the one-argument ones. The
 * price and amount formatters read their input through getDouble, so unparsable text enters the
 * arithmetic as -1. Small checks for money input, float equality and card suffixes sit alongside.
 */
package com.ixdetor.lib_common.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorvonix.lib.util.logger.LogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * 描述：　字符串转数值型工具类
 */

public class NumberUtil {
    private static final String LOG_TAG = NumberUtil.class.getSimpleName();

    private NumberUtil() {
        //don't use
    }

    /**
     * 把字符串转换成int型
     *
     * @return 默认值是-1
     */
    public static int getInteger(String intStr) {
        // A default of -1 cannot be told apart from a real "-1" in the input.
        return getInteger(intStr, -1);
    }

    /**
     * 把字符串转换成int型
     *
     * @param def    默认值
     */
    public static int getInteger(String intStr, int def) {
        int retValue = def;

        // TextUtils.isEmpty also covers null. Integer.parseInt does not trim, so " 12" fails and
        // yields def.
        if (!TextUtils.isEmpty(intStr)) {
            try {
                retValue = Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not integer format.", intStr);
            }
        }
        return retValue;
    }

    /**
     * 把字符串转换成long型
     *
     * @return 默认值是-1
     */
    public static long getLong(String longStr) {
        return getLong(longStr, -1L);
    }


    /**
     * 把字符串转换成long型
     *
     * @param def     默认值
     */
    public static long getLong(String longStr, long def) {
        long retValue = def;

        // As with int, surrounding spaces make Long.parseLong fail and return def.
        if (!TextUtils.isEmpty(longStr)) {
            try {
                retValue = Long.parseLong(longStr);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not long format.", longStr);
            }
        }
        return retValue;
    }

    /**
     * 把字符串转换成float型
     *
     * @return 默认值是-1.0
     */
    public static float getFloat(String floatStr) {
        return getFloat(floatStr, -1f);
    }

    /**
     * 把字符串转换成float型
     *
     * @param def      默认值
     */
    public static float getFloat(String floatStr, float def) {
        float retValue = def;

        if (!TextUtils.isEmpty(floatStr)) {
            try {
                retValue = Float.parseFloat(floatStr);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not float format.", floatStr);
            }
        }
        return retValue;
    }

    /**
     * 把字符串转换成Double型
     *
     * @return 默认值是-1.0
     */
    public static double getDouble(String doubleStr) {
        return getDouble(doubleStr, -1.0);
    }

    /**
     * 把字符串转换成Double型
     *
     * @param def       默认值
     */
    public static double getDouble(String doubleStr, double def) {
        double retValue = def;

        if (!TextUtils.isEmpty(doubleStr)) {
            try {
                retValue = Double.parseDouble(doubleStr);
            } catch (NumberFormatException e) {
                LogUtils.e(LOG_TAG, "{} is not double format.", doubleStr);
            }
        }
        return retValue;
    }

    /**
     * 把字符串转换成Boolean型
     *
     * @return 默认值是False
     */
    public static boolean getBoolean(String booleanStr) {
        return getBoolean(booleanStr, false);
    }


    /**
     * 把字符串转换成Boolean型
     */
    public static boolean getBoolean(String booleanStr, boolean def) {
        boolean retValue = def;

        // Only "true", in any letter case, gives true. Any other non-empty text gives false, even
        // when def is true.
        if (!TextUtils.isEmpty(booleanStr)) {
            retValue = Boolean.parseBoolean(booleanStr);
        }
        return retValue;
    }

    /**
     * 去掉double类型后多余的"0"
     */
    public static String getNumWithoutUselessZero(double oldPrice) {
        // Strips trailing zeros, then a bare dot. So 3.0 becomes "3", 100.0 becomes "100", and
        // 0.0066 stays "0.0066". Values that String.valueOf writes in E notation, such as 1.0E7,
        // keep that form.
        String doubleStr = String.valueOf(oldPrice);
        if (doubleStr.indexOf(".") > 0) {
            return doubleStr.replaceAll("0+?$", "").replaceAll("[.]$", "");//去掉多余的0
        }
        return doubleStr;
    }

    /**
     * 把传进来的分转换元   el：300分转换成3元   0.66分转化成0.0066元
     *
     * @return 去掉无用的0，
     */
    public static String getPrice(@Nullable String fen) {
        // No price shows as empty text; unparsable input still becomes -1 / 100, "-0.01".
        if (TextUtils.isEmpty(fen)) {
            return "";
        }
        double amountNum = getDouble(fen) / 100;
        return getNumWithoutUselessZero(amountNum);
    }

    /**
     * 判断整型是否为0
     */
    public static boolean isZeorNumber(int row) {
        return row == 0;
    }

    /**
     * 把传进来的分转换元   el：300分转换成3元   0.66分转化成0.0066元
     *
     * @return 去掉无用的0，
     */
    public static String getPrice(double fen) {
        // A zero price within 1e-7 returns the fixed text instead of "0". Other values are divided
        // by 100 and lose useless zeros, so 150 gives "1.5".
        if (isFloatPointEquals(fen, 0d)) {
            return "面议";
        } else {
            double amountNum = fen / 100;
            return getNumWithoutUselessZero(amountNum);
        }
    }

    /**
     * 将表示金额（分）的String转化为width.2 可描述的金额
     */
    public static String getAmountToShow(@NonNull String amountStr) {
        String amountShowStr = "";
        if (TextUtils.isEmpty(amountStr)) {
            return amountShowStr;
        }
        amountStr = amountStr.trim();

        // The pattern always prints at least one integer digit and exactly two decimals, rounding
        // half-even.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        // Parsed as double. "12345"
        // gives "123.45", "5" gives "0.05", and unparsable text gives "-0.01".
        double amount = getDouble(amountStr) / 100;
        amountShowStr = decimalFormat.format(amount);

        return amountShowStr;
    }

    /**
     * 判断是否为现金(金额)--大于0;最多两位小数
     */
    public static boolean isMoney(String money) {
        if (money == null || money.isEmpty())
            return false;
        // The integer part is 0 or has no leading zero, followed by an optional dot and up to two
        // digits. So "0.5" and "12." match, while "01" and "1.234" do not.
        String eL = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";    //表达式
        Pattern p = Pattern.compile(eL);  //正则表达式
        Matcher m = p.matcher(money);
        boolean b = m.matches();
        // The regex alone accepts "0" and "0.00", so the positive check rejects them.
        if (b && getDouble(money) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将表示金额的String格式化为保留两位小数的金额
     */
    public static String getAmountWithDots(@NonNull String amountStr) {
        String amountShowStr = "";
        if (TextUtils.isEmpty(amountStr)) {
            return amountShowStr;
        }
        amountStr = amountStr.trim();

        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        // Unlike getAmountToShow, the value is not divided by 100. "3" gives "3.00", and
        // unparsable text gives "-1.00".
        double amount = getDouble(amountStr);
        amountShowStr = decimalFormat.format(amount);

        return amountShowStr;
    }


    /**
     * 将接口中的double类型表示金额数字(单位为元) 获取整型金额(单位为分)
     */
    public static int getAmountForServer(@NonNull String amountStr) {
        // The default is 0.0, so bad input gives 0. BigDecimal.valueOf works from the double's
        // shortest decimal text, so "12.34" becomes exactly 1234. The int cast then truncates:
        // "1.005" gives 100, and values past the int range clamp to Integer.MAX_VALUE.
        double amout = getDouble(amountStr, 0.0);
        int amoutIntFormat = (int) BigDecimal.valueOf(amout).movePointRight(2).doubleValue();

        return amoutIntFormat;
    }

    /**
     * 获取银行卡后四位
     */
    public static String getBankCardSuffix(String cardNumber) {
        String cardNumberSuffix = cardNumber;

        // Null and empty input come back unchanged, and inputs of four characters or fewer are
        // returned whole.
        if (cardNumber == null || cardNumber.isEmpty()) {
            return cardNumber;
        }
        if (cardNumber.length() > 4) {
            cardNumberSuffix = cardNumber.substring(cardNumber.length() - 4);
        }
        return cardNumberSuffix;
    }


    /**
     * 浮点数比较相等
     */
    private static final double COMPARE_PRECISION = 1e-7;//两个浮点数的精度差

    /**
     * True only when the difference is strictly under 1e-7. For example, 0.1 + 0.2 counts as equal
     * to 0.3.
     */
    public static boolean isFloatPointEquals(double d1, double d2) {
        double distance = d1 - d2;
        if (Math.abs(distance) < COMPARE_PRECISION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 强制保持七位小数
     */
    public static String getSevenDecimal(double latLon) {
        //java保留七位小数
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.0000000");
        // The # before the dot drops a lone zero integer part, so 0.5 gives ".5000000" while 121.5
        // gives "121.5000000". Rounding is half-even.
        return df.format(latLon);
    }

}
