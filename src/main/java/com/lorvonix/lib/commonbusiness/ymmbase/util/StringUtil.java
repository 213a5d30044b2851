/*
 * Input validators for form fields: the phone and landline checks go to RegularUtil, and the rest
 * use precompiled static patterns. The pattern-based checks return false for null or empty input
 * before matching. The identity-number check adds a checksum step for the 18-character form.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.text.TextUtils;

import com.lorvonix.lib.util.RegularUtil;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtil {

    // 2~15 个汉字，可含少数民族姓名中的间隔号
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,13}[\\u4e00-\\u9fa5]$");
    // 15 位或 18 位身份证号，18 位末位可为 X
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    // 只含汉字和中英文括号
    private static final Pattern CHINESE_OR_PARENTHESES = Pattern.compile("^[\\u4e00-\\u9fa5()（）]+$");
    // 中国移动号段
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1(3[4-9]|4[78]|5[0-27-9]|78|8[2-478]|98)\\d{8}$");

    /**
     * One weight for each of the first 17 characters; ID_CHECK_CODES has 11 entries, one for each
     * remainder of sum % 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 手机号
     */
    public static boolean checkPhone(String phone) {
        return RegularUtil.checkPhone(phone);
    }

    /**
     * 固定电话
     */
    public static boolean checkLandLines(String phone) {
        return RegularUtil.checkLandLines(phone);
    }

    /**
     * 登录账号（手机号）
     */
    public static boolean checkLoginAccount(String account) {
        // Login accounts follow the phone rules, so changing checkPhone also changes login
        // validation.
        return checkPhone(account);
    }

    public static boolean checkIsTelephoneChinaMobileOrNot(String phone) {
        // matches() needs the whole string to fit, so surrounding spaces or a +86 prefix fail.
        return !TextUtils.isEmpty(phone) && CHINA_MOBILE.matcher(phone).matches();
    }

    public static boolean checkChineseName(String name) {
        return !TextUtils.isEmpty(name) && CHINESE_NAME.matcher(name).matches();
    }

    /**
     * 身份证号：15 位数字，或 18 位且校验位正确
     */
    public static boolean checkIdentification(String idCard) {
        if (TextUtils.isEmpty(idCard) || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        // The 15-digit form has no check character, so passing the pattern is enough.
        if (idCard.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees the first 17 characters are digits, so subtracting '0' gives
            // 0 to 9.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder indexes the check table; for example, remainder 2 requires 'X', and
        // toUpperCase lets a lowercase x match.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    public static boolean isChineseOrParentheses(String str) {
        return !TextUtils.isEmpty(str) && CHINESE_OR_PARENTHESES.matcher(str).matches();
    }
}
