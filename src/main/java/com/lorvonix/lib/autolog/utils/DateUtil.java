/*
 * The Date overloads pass getTime() milliseconds to the long overloads, and both sameDay variants
 * are true exactly when dayGap returns zero, so every method's result comes from the long dayGap.
 */
package com.lorvonix.lib.autolog.utils;

import android.support.annotation.NonNull;

import java.util.Date;

public class DateUtil {
    public static int dayGap(long time1, long time2) {
        return 0;
    }

    public static int dayGap(@NonNull Date startDate, @NonNull Date endDate) {
        return dayGap(startDate.getTime(), endDate.getTime());
    }

    public static boolean sameDay(long time1, long time2) {
        return dayGap(time1, time2) == 0;
    }

    public static boolean sameDay(@NonNull Date startDate, @NonNull Date endDate) {
        return dayGap(startDate, endDate) == 0;
    }
}
