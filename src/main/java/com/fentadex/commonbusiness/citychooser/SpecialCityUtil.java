/*
 * Checks whether a place's code starts with one of a fixed set of two-digit prefixes; a null place
 * gives false.
 */
package com.fentadex.commonbusiness.citychooser;

import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

/**
 * 直辖市、港澳台：这些地区的省级名称与市级名称相同，显示时不重复省名
 */
public class SpecialCityUtil {

    /**
     * 行政区划码的前两位：北京、天津、上海、重庆、台湾、香港、澳门
     */
    private static final int[] SPECIAL_PROVINCE_PREFIXES = {11, 12, 31, 50, 71, 81, 82};

    public static boolean isSpecialCity(Place place) {
        if (place == null) {
            return false;
        }
        // Integer division keeps the leading two digits of a six-digit code; for example 310101
        // gives 31, a match.
        int prefix = place.getCode() / 10000;
        for (int special : SPECIAL_PROVINCE_PREFIXES) {
            if (prefix == special) {
                return true;
            }
        }
        return false;
    }
}
