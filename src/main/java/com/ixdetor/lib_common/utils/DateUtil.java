/*
 * Formats end minus now as a zero-padded "mm:ss" string: the minutes and seconds left after whole
 * days and hours are subtracted. For example, a gap of 1 h 5 min 7 s gives "05:07".
 */
package com.ixdetor.lib_common.utils;

import java.util.Date;

public class DateUtil {
    public static String getTimeOffset(Date end, Date now) {
        long diff = end.getTime() - now.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long s = (diff / 1000 - (days * 60 * 60 * 24 + hours * 60 * 60 + min * 60));
        String minStr = min < 10 ? "0" + min : min + "";
        String sStr = s < 10 ? "0" + s : s + "";
        return minStr + ":" + sStr;
    }
}
