/*
 * Checks `TimeUtils` against texts from the app's resources. It covers month-day from a
 * `yyyy-MM-dd` string, the weekday of a date, and "ago" texts measured back from the current
 * clock.
 */
package com.lorvonix.lib.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The time texts that the lists show, read from the app's own resources through R. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthDayAndWeekdayComeFromResources() {
        assertEquals("12月17日", TimeUtils.getMonthDayFormatStr(context, "2026-12-17"));
        // A string without a year gives an empty result rather than an exception.
        assertEquals("", TimeUtils.getMonthDayFormatStr(context, "12-17"));
        Calendar thursday = Calendar.getInstance();
        // Only the date is set and the time of day is kept. 17 December 2026 falls 350 days (50
        // weeks) after Thursday 1 January, so it is a Thursday.
        thursday.set(2026, Calendar.DECEMBER, 17);
        assertEquals("周四", TimeUtils.getWeekOfDate(context, thursday.getTime()));
    }

    @Test
    public void pastTimesReadAsAgo() {
        long now = System.currentTimeMillis();
        // The extra minute keeps each time safely past its boundary while the clock moves between
        // reading `now` and making the call.
        assertEquals("2小时前", TimeUtils.getIntelligentDateString2(context, now - 2 * 3600_000L - 60_000L));
        assertEquals("3天前", TimeUtils.getIntelligentDateString2(context, now - 3 * 86400_000L - 60_000L));
        assertEquals("刚刚", TimeUtils.getIntelligentDateString2(context, now - 5_000L));
        assertEquals("刚刚", TimeUtils.getIntelligentDateString2(context, now - 1L));
    }
}
