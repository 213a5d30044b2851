/*
 * Checks phone number strings against three anchored patterns. Null or empty input is rejected
 * before any matching.
 */
package com.lorvonix.lib.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtil {

    // 手机号：1开头的11位数字
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 固话：区号(3-4位，0开头)+号码(7-8位)，可带"-"
    private static final Pattern LAND_LINES = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    // 400/800 电话
    private static final Pattern PHONE_400_800 = Pattern.compile("^[48]00-?\\d{3}-?\\d{4}$");

    public static boolean checkPhone(String phone) {
        // matches() must cover the whole string, so "13912345678" passes but the same number with
        // a leading "+86" fails.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean checkLandLines(String phone) {
        return !TextUtils.isEmpty(phone) && LAND_LINES.matcher(phone).matches();
    }

    public static boolean check400800(String phone) {
        // Each hyphen is optional on its own, so "4001234567" and "400-123-4567" both match.
        return !TextUtils.isEmpty(phone) && PHONE_400_800.matcher(phone).matches();
    }
}
