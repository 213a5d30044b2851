/*
 * Turns millisecond timestamps and Date values into display strings and does small calendar
 * arithmetic, all through static methods. Fixed-pattern output goes through the two shared
 * formatters and the shared format instance. Every use of them in this class sits inside a
 * synchronized block on that instance, because SimpleDateFormat keeps mutable state; other methods
 * build a fresh formatter per call. Relative and localized strings take their words from Context
 * resources. getMessageTime chains getDate, daysBetween and then getShortTimeString or
 * getDateString, and getWeekOfDate and getHourOfTime also reuse getDate's minute rounding.
 */
package com.lorvonix.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_FORMAT_WITH_DOT = "yyyy.MM.dd";
    private static final String FULL_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * These instances are public and mutable, so outside callers need the same lock on the
     * instance that this class takes. The locale fixes the symbols, but formatting uses the
     * device's default time zone.
     */
    public static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat(FULL_TIME_FORMAT, Locale.CHINA);
    public static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);

    private static final long SECOND_OF_MINUTE = 60;
    private static final long MINUTES_OF_HOUR = 60;
    private static final long HOURS_OF_DAY = 24;

    private static final long MILLISECOND_OF_SECOND = 1000;
    /**
     * Derived durations in milliseconds are 60,000 for a minute, 3,600,000 for an hour and
     * 86,400,000 for a day; the relative-time branches compare against them.
     */
    private static final long MILLISECOND_OF_MINUTE =
            MILLISECOND_OF_SECOND * SECOND_OF_MINUTE;
    private static final long MILLISECOND_OF_HOUR =
            MILLISECOND_OF_MINUTE * MINUTES_OF_HOUR;
    private static final long MILLISECOND_OF_DAY =
            MILLISECOND_OF_HOUR * HOURS_OF_DAY;

    /**
     * A new formatter per call needs no lock. The calendar round trip yields the same instant as
     * new Date(time), shown in the default time zone as year.month.day.
     */
    public static String getNormalDateWithDot(long time) {

        //以下为日期的显示
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        return new SimpleDateFormat(DATE_FORMAT_WITH_DOT).format(date);

    }

    /**
     * The dashed year-month-day output is the shape getMonthDayFormatStr splits on.
     */
    public static String getNormalDate(long time) {

        //以下为日期的显示
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        return new SimpleDateFormat(DATE_FORMAT).format(date);

    }

    /**
     * The timestamp becomes year-month-day text and is then reduced to localized month-and-day
     * text; a null context gives an empty string.
     */
    public static String getNormalDate(Context context, long time) {
        return getMonthDayFormatStr(context, getNormalDate(time));
    }

    public static String getMonthDayFormatStr(Context context, String date) {
        String string = "";
        if (context != null && !TextUtils.isEmpty(date)) {
            String[] items = date.split("-");
            // Splitting a year-month-day string gives three parts. Fewer than three, for example a
            // bare month-day, yields empty; otherwise the last two parts fill the two placeholders
            // of util_month_day.
            if (items.length <= 2) {
                string = "";
            } else {
                string = context.getString(R.string.util_month_day, items[items.length - 2], items[items.length - 1]);
            }
        }
        return string;
    }

    public static String getWeekOfDate(Context context, long timeStamp) {
        // A null context returns empty before the overload, which reads resources from context
        // without a check.
        if (context == null) {
            return "";
        }

        // getDate drops only seconds and milliseconds, which cannot change the weekday; if it
        // returns null, the overload falls back to the current date.
        return getWeekOfDate(context, getDate(timeStamp));
    }

    public static String getWeekOfDate(Context context, Date date) {
        // The array needs seven entries starting with Sunday. DAY_OF_WEEK runs from 1 (Sunday) to
        // 7 (Saturday), so subtracting 1 gives indexes 0 to 6; Wednesday (4) reads entry 3.
        String[] weekOfDays = context.getResources().getStringArray(R.array.util_weekday_array);
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current moment, so today's weekday is returned.
        if (date != null) {
            calendar.setTime(date);
        }
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }

    /**
     * Only the calendar's instant is used, formatted in the formatter's default time zone rather
     * than the calendar's own zone.
     */
    public static String getDateString(Calendar calendar) {
        final Date date = calendar.getTime();
        synchronized (SHORT_DATE_FORMAT) {
            return SHORT_DATE_FORMAT.format(date);
        }
    }

    public static String getDateString(Date date) {
        synchronized (SHORT_DATE_FORMAT) {
            return SHORT_DATE_FORMAT.format(date);
        }
    }

    /**
     * Rounds a timestamp down to its minute by formatting it as year-month-day hour:minute and
     * parsing that text back. Both steps run under one lock, so no other thread changes the
     * formatter in between. A parse failure returns null. Example: 10:15:42.500 becomes
     * 10:15:00.000 local time.
     */
    public static Date getDate(long targetTime) {
        Date date = null;
        synchronized (FULL_DATE_FORMAT) {
            String d = FULL_DATE_FORMAT.format(targetTime);
            try {
                date = FULL_DATE_FORMAT.parse(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String getDateString(long time) {
        //以下为日期的显示
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        synchronized (SHORT_DATE_FORMAT) {
            return SHORT_DATE_FORMAT.format(date);
        }
    }

    /**
     * The output has exactly the year-month-day hour:minute shape that getDate parses.
     */
    public static String getFullTimeString(long targetTime) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(targetTime);
        Date date = calendar.getTime();
        synchronized (FULL_DATE_FORMAT) {
            return FULL_DATE_FORMAT.format(date);
        }
    }

    public static String getShortTimeString(long targetTime) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(targetTime);
        final Calendar today = Calendar.getInstance();
        final SimpleDateFormat sdf;
        // "Today" means the same year and day of year as the device clock. A time from 23:59
        // yesterday shows month-day, while one from this morning shows hour:minute.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("MM-dd");
        }
        return sdf.format(calendar.getTime());
    }

    /**
     * Measures how long ago targetTime was as an interval from now, not by calendar fields; the
     * first threshold the interval exceeds picks the branch.
     */
    public static String getIntelligentDateString2(Context context, long targetTime) {
        final Calendar timeTarget = Calendar.getInstance();
        timeTarget.setTimeInMillis(targetTime);
        StringBuilder sbBuilder = new StringBuilder();

        Calendar now = Calendar.getInstance();
        // The interval is positive for a past target; zero or negative means now or the future,
        // which shows the full year, month and day.
        long timeInterval = now.getTimeInMillis() - timeTarget.getTimeInMillis();

        if (timeInterval <= 0) {
            sbBuilder.append(timeTarget.get(Calendar.YEAR));
            sbBuilder.append(context.getString(R.string.str_time_delimiter));
            // Calendar.MONTH counts from 0, so 1 is added for display.
            sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
            sbBuilder.append(context.getString(R.string.str_time_delimiter));
            sbBuilder.append(timeTarget.get(Calendar.DAY_OF_MONTH));
        } else if (timeInterval > MILLISECOND_OF_DAY * 7) {
            if (now.get(Calendar.YEAR) != timeTarget.get(Calendar.YEAR)) {
                sbBuilder.append(timeTarget.get(Calendar.YEAR));
                sbBuilder.append(context.getString(R.string.str_time_delimiter));
                sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
                sbBuilder.append(context.getString(R.string.str_time_delimiter));
                sbBuilder.append(timeTarget.get(Calendar.DAY_OF_MONTH));
            } else {
                sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
                sbBuilder.append(context.getString(R.string.month));
                sbBuilder.append(timeTarget.get(Calendar.DAY_OF_MONTH));
                sbBuilder.append(context.getString(R.string.day));
            }
        } else if (timeInterval > MILLISECOND_OF_DAY) {
            long days = timeInterval / MILLISECOND_OF_DAY;
            sbBuilder.append(days);
            sbBuilder.append(context.getString(R.string.str_day));
            sbBuilder.append(context.getString(R.string.before));
        } else if (timeInterval > MILLISECOND_OF_HOUR) {
            long hours = timeInterval / MILLISECOND_OF_HOUR;
            sbBuilder.append(hours);
            sbBuilder.append(context.getString(R.string.str_hour));
            sbBuilder.append(context.getString(R.string.before));
        } else if (timeInterval > MILLISECOND_OF_MINUTE) {
            long minutes = timeInterval / MILLISECOND_OF_MINUTE;
            sbBuilder.append(minutes);
            sbBuilder.append(context.getString(R.string.str_minute));
            sbBuilder.append(context.getString(R.string.before));
        } else {
            sbBuilder.append(context.getString(R.string.just_now));
        }

        return sbBuilder.toString();
    }

    /**
     * Compares calendar fields of now and the target and reports the difference of the first field
     * that differs, once all larger fields match. The unit therefore depends on where both times
     * fall on the clock, not on the interval between them.
     */
    public static String getIntellegentDateString(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar targetDate = Calendar.getInstance();
        targetDate.setTimeInMillis(time);
        StringBuilder result = new StringBuilder();
        String suffix;

        // Equal times are not "after", so they take the after suffix.
        if (now.after(targetDate)) {
            suffix = context.getString(R.string.before);
        } else {
            suffix = context.getString(R.string.after);
        }

        if (now.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) == targetDate.get(Calendar.MONTH)) {
                if (now.get(Calendar.DAY_OF_MONTH) == targetDate
                        .get(Calendar.DAY_OF_MONTH)) {
                    if (now.get(Calendar.HOUR_OF_DAY) == targetDate
                            .get(Calendar.HOUR_OF_DAY)) {
                        int minute = Math.abs(targetDate
                                .get(Calendar.MINUTE) - now.get(Calendar.MINUTE));
                        result.append(minute);
                        result.append(context.getString(R.string.str_minute));
                    } else {
                        // Hours are the difference of the hour fields, so 10:59 against 11:01
                        // gives 1 hour though the times are two minutes apart.
                        int hour = Math.abs(targetDate.get(Calendar.HOUR_OF_DAY)
                                - now.get(Calendar.HOUR_OF_DAY));
                        result.append(hour);
                        result.append(context.getString(R.string.str_hour));
                    }
                } else {
                    // The day count is the field difference, so the 3rd against the 5th shows 2.
                    int day = Math.abs(targetDate.get(Calendar.DAY_OF_MONTH)
                            - now.get(Calendar.DAY_OF_MONTH));
                    result.append(day);
                    result.append(context.getString(R.string.day));
                }
                // The suffix is added only within the same month; the other branches give a plain
                // date.
                result.append(suffix);
            } else {
                // Another month of the same year shows the target's month and day with unit words
                // and no suffix.
                int month = targetDate.get(Calendar.MONTH) + 1;
                int day = targetDate.get(Calendar.DAY_OF_MONTH);
                result.append(month).append(context.getString(R.string.month));
                result.append(day).append(context.getString(R.string.day));
            }
        } else {
            // Another year shows year, month and day joined by the delimiter resource.
            int year = targetDate.get(Calendar.YEAR);
            int month = targetDate.get(Calendar.MONTH) + 1;
            int day = targetDate.get(Calendar.DAY_OF_MONTH);

            result.append(year).append(context.getString(R.string.str_time_delimiter)).
                    append(month).append(context.getString(R.string.str_time_delimiter)).append(day);

        }
        return result.toString();
    }

    /**
     * Shared formatter whose pattern changes per call. The lock in convertLongToFormatString keeps
     * applyPattern and format together, so concurrent callers never format with each other's
     * pattern.
     */
    static SimpleDateFormat format = new SimpleDateFormat();

    @SuppressLint("SimpleDateFormat")
    public static String convertLongToFormatString(long time, String formatString) {
        Date currentTime = new Date(time);
        synchronized (format) {
            // An invalid pattern makes applyPattern throw IllegalArgumentException to the caller.
            format.applyPattern(formatString);
            return format.format(currentTime);
        }
    }

    /**
     * Only the year fields are subtracted, so the result ignores whether the birthday has passed:
     * a birth in December of last year gives 1 in January.
     */
    public static int getAgeFromBirthDay(long timeInMillsecond) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(timeInMillsecond);
        return now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
    }

    /**
     * Counts whole days from fromDate to the end of toDate's day; -1 signals a null argument.
     */
    public static int daysBetween(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null) {
            return -1;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(toDate);
        // Moving toDate to 23:59:59 of its own day makes the count follow calendar days. From
        // 08:00 today the gap is about 16 hours, giving 0; from 08:00 yesterday it is about 40
        // hours, giving 1.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 59);
        // Division truncates toward zero, so a fromDate less than a day after the end of toDate's
        // day also gives 0.
        return (int) ((cal.getTime().getTime() - fromDate.getTime()) / MILLISECOND_OF_DAY);
    }

    public static String getMessageTime(Context context, long msgTime) {
        if (context == null) {
            return "";
        }
        String v;
        final Date msgDate = getDate(msgTime);
        final Date currentDate = new Date();
        // days is 0 for today, 1 for yesterday and -1 if getDate returned null.
        int days = daysBetween(msgDate, currentDate);
        if (days == 0) {
            v = getShortTimeString(msgTime);
        } else if (days == 1) {
            v = context.getString(R.string.yesterday);
        } else {
            // Two or more days back, a future day, or -1 all land here and show year-month-day.
            v = getDateString(msgTime);
        }
        return v;
    }

    /**
     * Parses a year-month-day string to local midnight, then adds hours with calendar rollover.
     * Hour 25 lands at 01:00 the next day and a negative hour moves back. Unparseable text returns
     * 0.
     */
    public static long getMoveHourLong(String day, int hour) {
        Date date = null;
        try {
            synchronized (SHORT_DATE_FORMAT) {
                date = SHORT_DATE_FORMAT.parse(day);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (date == null) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR_OF_DAY, hour);
        date = cal.getTime();
        return date.getTime();
    }

    //date的昨天
    public static Date yesterday(Date today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Calendar is lenient by default, so day 0 rolls back to the last day of the previous
        // month; the time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar.getTime();
    }

    //date的明天
    public static Date tomorrow(Date today) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // One past the month's last day rolls into the first day of the next month under the same
        // lenient rules.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        return calendar.getTime();
    }

    /**
     * Returns the hour, 0 to 23, of the minute-rounded timestamp. Any exception, such as from a
     * null result of getDate, leaves 0.
     */
    public static int getHourOfTime(long timeStamp) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int result = 0;
        try {
            calendar.setTime(getDate(timeStamp));
            result = calendar.get(Calendar.HOUR_OF_DAY);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取当前小时
     */
    public static int getCurrentHour() {
        // The hour comes from the default time zone, 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
