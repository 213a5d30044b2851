/*
 * Turns millisecond timestamps into display strings, mostly relative to the current clock. Each
 * relative method takes the gap from System.currentTimeMillis() or a fresh Calendar and picks a
 * bucket (just now, minutes, hours, yesterday, or a date pattern) by comparing the gap with the
 * millisecond constants below. Calendar-day questions go through isYesterday, compareDate and
 * isSameYear, which formatTimeString and getTimeIn24HourString call after their elapsed-time
 * checks. Each call builds its own SimpleDateFormat and Calendar, so calls share no formatter
 * state. Localized words come from string resources, through ContextUtil.get() or a Context passed
 * in.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理: 时间戳的格式化与比较
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    private final static long MILLISECONDS_OF_SECOND = 1000;           // 一秒的毫秒数
    /**
     * Same value as MILLISECONDS_OF_MINUTE (60,000); the minute counts below divide by this one,
     * so the result is truncated to whole minutes.
     */
    private final static long ONE_MINITE = 60 * 1000;                    //一分钟

    private final static long MILLISECONDS_OF_MINUTE = 60 * 1000;   // 一分钟的毫秒数
    private final static long SECOND_OF_MINUTE = 60;                 // 一分钟的秒数
    /**
     * Thirty minutes is 1,800,000 ms. getHalfHourFormatStr compares against this constant, while
     * the other methods write the same bound as 30 * MINUTES_OF_HOUR * MILLISECONDS_OF_SECOND.
     */
    private final static long HALF_HOUR_MILLIS = 60 * 30 * 1000;
    /**
     * The initializer multiplies in int, and 86,400,000 stays below Integer.MAX_VALUE, so it is
     * exact when widened to long.
     */
    private final static long MILLISECONDS_OF_DAY = 24 * 3600 * 1000;// 一天的毫秒数
    private final static long HOURS_OF_DAY = 24;                     // 一天的小时数
    private final static long DAYS_OF_WEEK = 7;

    public final static long MILLISECONDS_OF_HOUR = 3600 * 1000;     // 一小时的毫秒数
    private final static long MINUTES_OF_HOUR = 60;                  // 一小时的分钟数

    /**
     * 604,800,000 still fits in int. A larger product of int literals, such as 30 days
     * (2,592,000,000), would overflow before it was widened to long.
     */
    public final static long MILLISECONDS_OF_WEEK = 7 * 24 * 3600 * 1000;  // 是一星期的毫秒数
    private static final String FULL_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Same pattern as FULL_TIME_FORMAT. getFullTimeFormat pairs it with Locale.CHINA, while
     * getFullTimeString uses the default locale.
     */
    private static final String FULL = "yyyy-MM-dd HH:mm";
    private static final String YMD = "yyyy-MM-dd";

    private static final String FULL_WITHOUT_YEAR = "MM-dd HH:mm";

    private static TimeUtils mInstance;

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getFullTimeString(long targetTime) {
        // Calendar is used here only to get a Date. The output follows the default time zone and
        // locale, so the same instant can print different hours on different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(targetTime);
        Date date = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat(FULL_TIME_FORMAT);
        return sdf.format(date);
    }

    /**
     * 获取一天内的时间
     *
     * @param time
     * @return
     */
    public static String getTimeInOneDayString(long time) {
        // A timestamp in the future gives a negative span. That is below both bounds, so it comes
        // out as just_now.
        long timeSpan = System.currentTimeMillis() - time;
        String result;
        // 30 * 60 * 1000 = 1,800,000 ms. A gap of exactly 30 minutes fails the strict < test and
        // goes to the clock branch.
        if (timeSpan < 30 * MINUTES_OF_HOUR * MILLISECONDS_OF_SECOND) {   //三十分钟 之内处理
            if (timeSpan < ONE_MINITE) {                                           //刚刚
                result = ContextUtil.get().getString(R.string.just_now);
            } else {
                // Integer division truncates: a gap of 479,000 ms (7 min 59 s) gives 7.
                String pastTimeMinute = String.valueOf(timeSpan / ONE_MINITE);
                result = ContextUtil.get().getString(R.string.minutes_ago, pastTimeMinute);
            }
        } else {
            //超过三十分钟
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Past half an hour only HH:mm is printed, with no day, however old the timestamp is.
            result = sdf.format(new Date(time));
        }
        return result;
    }

    /**
     * 获取一天内的时间
     * 1分钟以内显示刚刚
     * 半小时内显示X分钟前（如７分钟前）
     * 半小时外显示时间（如07:40）
     * 昨天的消息显示“昨天 07:49”
     *
     * @param time
     * @return
     */
    public static String getTimeIn24HourString(long time) {
        long timeSpan = System.currentTimeMillis() - time;
        String result;
        if (timeSpan < 30 * MINUTES_OF_HOUR * MILLISECONDS_OF_SECOND) {    //三十分钟 之内处理
            if (timeSpan < ONE_MINITE) {                                    //刚刚
                result = ContextUtil.get().getString(R.string.just_now);
            } else {
                String pastTimeMinute = String.valueOf(timeSpan / ONE_MINITE);
                result = ContextUtil.get().getString(R.string.minutes_ago, pastTimeMinute);
            }
        } else {
            //超过三十分钟
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // The clock text is built first so that the yesterday_sometime resource can wrap it as
            // its format argument.
            result = sdf.format(new Date(time));
            // isYesterday compares calendar days, not a 24-hour window. At 00:10, a timestamp from
            // 23:30 the night before is 40 minutes old, reaches this branch and gets the yesterday
            // prefix. A timestamp two days old gets the bare HH:mm.
            if (isYesterday(time)) {
                result = ContextUtil.get().getString(R.string.yesterday_sometime, result);
            }
        }
        return result;
    }

    public static String formatTimeString(long time) {
        long now = System.currentTimeMillis();
        long distance = now - time;
        String result;

        // Buckets are tested from smallest up: under 60,000 ms is just now, under 3,600,000 ms is
        // minutes, under 86,400,000 ms is hours, and after that come calendar-day tests. For
        // example, 9,000,000 ms (2 h 30 min) gives 9,000,000 / 3,600,000 = 2 hours.
        if (distance < ONE_MINITE) {
            result = ContextUtil.get().getString(R.string.just_now);
        } else if (distance < MILLISECONDS_OF_HOUR) {
            // The minutes and hours suffixes are literal strings concatenated to the truncated
            // count, unlike just_now, which comes from a resource.
            result = distance / ONE_MINITE + "分钟前";
        } else if (distance < MILLISECONDS_OF_DAY) {
            result = distance / MILLISECONDS_OF_HOUR + "小时前";
        } else if (isYesterday(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            result = "昨天 " + sdf.format(new Date(time));
        } else if (isSameYear(time)) {
            // Same year but older than yesterday prints MM-dd HH:mm. A different year falls
            // through to the full yyyy-MM-dd HH:mm.
            SimpleDateFormat sdf = new SimpleDateFormat(FULL_WITHOUT_YEAR);
            result = sdf.format(new Date(time));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(FULL_TIME_FORMAT);
            result = sdf.format(new Date(time));
        }
        return result;
    }

    // 获取三天内的时间
    public static String getTimeInThreeDayString(long time) {
        long timeSpan = System.currentTimeMillis() - time;
        String result;
        // These buckets are fixed 24-hour windows, not calendar days. At 08:00, a timestamp 20
        // hours old (12:00 the previous day) is still within a day and prints 12:00, not
        // yesterday.
        if (timeSpan < MILLISECONDS_OF_DAY) { //一天之内
            if (timeSpan < 30 * MINUTES_OF_HOUR * MILLISECONDS_OF_SECOND) {//三十分钟 之内处理
                if (timeSpan < ONE_MINITE) {//刚刚
                    result = ContextUtil.get().getString(R.string.just_now);
                } else {
                    String pastTimeMinute = String.valueOf(timeSpan / ONE_MINITE);
                    result = ContextUtil.get().getString(R.string.minutes_ago, pastTimeMinute);
                }
            } else {
                //超过三十分钟
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Between 30 minutes and 24 hours, only HH:mm is shown.
                result = sdf.format(new Date(time));
            }
        } else {
            // The ranges are half-open: [1, 2) days is yesterday, [2, 3) days is the day before
            // yesterday, and 3 days or more falls to three_days_ago. For example, 172,800,000 ms
            // (exactly 2 days) is the day before yesterday.
            if (MILLISECONDS_OF_DAY <= timeSpan && timeSpan < (MILLISECONDS_OF_DAY * 2)) {//两天之内
                result = ContextUtil.get().getString(R.string.yesterday);   //昨天
            } else if ((MILLISECONDS_OF_DAY * 2) <= timeSpan && timeSpan < (MILLISECONDS_OF_DAY * 3)) {
                //前天
                result = ContextUtil.get().getString(R.string.day_before_yesterday);
            } else {
                result = ContextUtil.get().getString(R.string.three_days_ago); //三天前
            }
        }
        return result;
    }

    /**
     * Null or empty input returns 0 instead of throwing. Any other string is parsed as yyyy-MM-dd
     * at midnight in the default time zone. Text that does not start with a matching date throws
     * ParseException, and trailing text after the date is ignored. SimpleDateFormat is lenient by
     * default, so month 13 rolls into January of the next year.
     */
    public static long formatToLong(String s) throws ParseException {
        long millis;
        if (TextUtils.isEmpty(s)) {
            millis = 0;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeUtils.YMD);
            Date date = simpleDateFormat.parse(s);
            millis = date.getTime();
        }
        return millis;
    }

    /**
     * Unlike the static helpers, this needs an instance. It prints yyyy-MM-dd in the default
     * locale and time zone.
     */
    public String getDateString(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(YMD);
        return sdf.format(date);

    }


    /**
     * Future or current times show the full year/month/day. Past times use strict ">" bounds, so
     * exactly 24 hours falls into the hour branch as "24" hours. An interval of a minute or less
     * shows "just now".
     */
    public String getIntelligentDateString2(Context mContext, long targetTime) {
        Calendar timeTarget = Calendar.getInstance();
        timeTarget.setTimeInMillis(targetTime);
        StringBuilder sbBuilder = new StringBuilder();
        Calendar now = Calendar.getInstance();
        // A target at or after now gives an interval of 0 or less, which takes the full-date
        // branch.
        long timeInteval = now.getTimeInMillis() - timeTarget.getTimeInMillis();
        if (timeInteval <= 0) {
            sbBuilder.append(timeTarget.get(Calendar.YEAR));
            sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
            sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
            sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
            sbBuilder.append(timeTarget.get(Calendar.DAY_OF_MONTH));
        } else {
            // The week test runs first, so exactly 7 days (604,800,000 ms) is not over a week and
            // prints as 7 days. Calendar.MONTH is zero-based, hence the + 1 wherever a month is
            // printed.
            if (timeInteval > DAYS_OF_WEEK * MILLISECONDS_OF_DAY) {

                // Past a week, the year is printed only when the calendar year differs, with
                // str_time_delimiter between the parts. Within the same year the output is month
                // and day followed by the month and day words.
                if (now.get(Calendar.YEAR) != timeTarget.get(Calendar.YEAR)) {
                    sbBuilder.append(timeTarget.get(Calendar.YEAR));
                    sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
                    sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
                    sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
                    sbBuilder.append(timeTarget.get(Calendar.DAY_OF_MONTH));

                } else {
                    sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
                    sbBuilder.append(mContext.getString(R.string.month));
                    sbBuilder.append(timeTarget.get(Calendar.DAY_OF_MONTH));
                    sbBuilder.append(mContext.getString(R.string.day));
                }
            } else if (timeInteval > MILLISECONDS_OF_DAY) {
                // Truncated to whole days: 169,200,000 ms (1 day 23 h) gives 1, followed by
                // str_day and before.
                long days = timeInteval / MILLISECONDS_OF_DAY;
                sbBuilder.append(days);
                sbBuilder.append(mContext.getString(R.string.str_day));
                sbBuilder.append(mContext.getString(R.string.before));
            } else if (timeInteval > MILLISECONDS_OF_HOUR) {
                long hours = timeInteval / MILLISECONDS_OF_HOUR;
                sbBuilder.append(hours);
                sbBuilder.append(mContext.getString(R.string.str_hour));
                sbBuilder.append(mContext.getString(R.string.before));
            } else if (timeInteval > ONE_MINITE) {
                long minutes = timeInteval / ONE_MINITE;
                sbBuilder.append(minutes);
                sbBuilder.append(mContext.getString(R.string.str_minute));
                sbBuilder.append(mContext.getString(R.string.before));
            } else {
                sbBuilder.append(mContext.getString(R.string.just_now));
            }
        }
        // The same string is logged and then rebuilt by toString() for the return value.
        LogUtil.i("TAG", sbBuilder.toString());
        return sbBuilder.toString();

    }

    /**
     * 获取智能的时间
     * 不同年份显示年、月、日，同年不同月显示X月X日，
     * 当天如：12小时前、32分钟前
     * 当天内的分钟内：显示：刚刚
     */
    public String getIntellegentDateString(Context ctx, long time) {
        Calendar now = Calendar.getInstance();
        final Calendar targetDate = Calendar.getInstance();
        targetDate.setTimeInMillis(time);

        StringBuilder result = new StringBuilder();
        //当前时间和指定时间比较
        String suffix;
        // The suffix depends on the exact instant. It is appended only in the same-year,
        // same-month branch; the other-month and other-year branches print absolute dates with no
        // suffix.
        if (now.after(targetDate)) {
            suffix = ctx.getString(R.string.before);
        } else {
            suffix = ctx.getString(R.string.after);
        }

        // Calendar fields are compared from year down to hour, not elapsed time. The first field
        // that differs picks the unit, and the count is the absolute difference of that field
        // alone. At 10:05 on the same day, a target at 09:58 gives |9 - 10| = 1 hour, although
        // only 7 minutes have passed.
        if (now.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR)) {
            if (now.get(Calendar.MONTH) == targetDate.get(Calendar.MONTH)) {
                if (now.get(Calendar.DAY_OF_MONTH) == targetDate.get(Calendar.DAY_OF_MONTH)) {
                    if (now.get(Calendar.HOUR_OF_DAY) == targetDate.get(Calendar.HOUR_OF_DAY)) {
                        int minute = Math.abs(targetDate.get(Calendar.MINUTE) - now.get(Calendar.MINUTE));
                        if (minute <= 0) {
                            result.append(ContextUtil.get().getString(R.string.just_now));
                        } else {
                            result.append(minute);
                            result.append(ctx.getString(R.string.str_minute));
                        }
                    } else {
                        int hour = Math.abs(targetDate.get(Calendar.HOUR_OF_DAY) - now.get(Calendar.HOUR_OF_DAY));
                        result.append(hour);
                        result.append(ctx.getString(R.string.str_hour));
                    }
                } else {
                    // Only the day-of-month fields are subtracted, so the 3rd against the 10th of
                    // the same month gives 7 in either direction.
                    int day = Math.abs(targetDate.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH));
                    result.append(day);
                    result.append(ctx.getString(R.string.day));
                }

                result.append(suffix);
            } else {
                // A different month in the same year prints the target's month and day with the
                // month and day words, and no suffix.
                int month = targetDate.get(Calendar.MONTH) + 1;
                int day = targetDate.get(Calendar.DAY_OF_MONTH);
                result.append(month)
                        .append(ctx.getString(R.string.month));
                result.append(day)
                        .append(ctx.getString(R.string.day));
            }
        } else {
            // A different year prints year, month and day joined by str_time_delimiter.
            int year = targetDate.get(Calendar.YEAR);
            int month = targetDate.get(Calendar.MONTH) + 1;
            int day = targetDate.get(Calendar.DAY_OF_MONTH);
            result.append(year)
                    .append(ctx.getString(R.string.str_time_delimiter))
                    .append(month)
                    .append(ctx.getString(R.string.str_time_delimiter))
                    .append(day);
        }
        // The same-minute case appends just_now and then the suffix. This check finds just_now
        // anywhere in the text and replaces the whole result with just_now alone.
        if (result.indexOf(ContextUtil.get().getString(R.string.just_now)) >= 0) {
            result = new StringBuilder(ContextUtil.get().getString(R.string.just_now));
        }
        return result.toString();
    }

    /**
     * 更换时间显示的格式 将 1234569876 类型的数字转为 2016.04.12 类型的格式
     *
     * @param timeInMillseconds 时间戳
     * @return 返回字符串格式的时间
     */
    public static String convertLongToFormatString(long timeInMillseconds, String formatString) {
        // getTimeInstance gives a formatter for the default locale and time zone, and applyPattern
        // then replaces its time-only pattern with formatString. A malformed pattern throws
        // IllegalArgumentException.
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getTimeInstance();
        Date currentTime = new Date(timeInMillseconds);
        format.applyPattern(formatString);
        return format.format(currentTime);
    }

    /**
     * 根据生日计算年龄
     */
    public static int getAgeFromBirthDay(long timeInMillsecond) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(timeInMillsecond);
        // Only the year fields are subtracted; month and day are not compared. Someone born in
        // December of one year gets 1 in January of the next year.
        return now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
    }

    /**
     * 根据格式返回年月日，
     * <p>
     * 默认:yyyy-MM-dd
     */
    public static String getYMDFormat(long time, String format) {
        // Locale.CHINA fixes the digits and symbols, but the time zone is still the default one.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 根据格式返回年月日，
     * <p>
     * 默认:yyyy-MM-dd
     */
    public static String getYMDFormat(long time) {
        return getYMDFormat(time, YMD);
    }

    /**
     * 返回年月日时分
     * <p>
     * 格式:yyyy-MM-dd HH:mm
     */
    public static String getFullTimeFormat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(FULL, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 默认:yyyyMMdd
     */
    public static int convertIntDay(long timeInMillseconds) {
        // Builds the formatter the same way as convertLongToFormatString, then applies the
        // eight-digit pattern.
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getTimeInstance();
        Date currentTime = new Date(timeInMillseconds);
        format.applyPattern("yyyyMMdd");
        // Parses the formatted digits back to int, giving year * 10000 + month * 100 + day. For
        // four-digit years this stays well below Integer.MAX_VALUE.
        return Integer.valueOf(format.format(currentTime));
    }

    /**
     * 需求描述：显示月日时分（MM-dd HH:mm），如下午1点2分显示为04-06 13:02
     *
     * @param time
     * @return
     */
    public static String getFullTimeFormatWithoutYear(long time) {
        // Same fields as getFullTimeFormat without the year, with Locale.CHINA and the default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(FULL_WITHOUT_YEAR, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 半小时内显示"X分钟之前"，否则显示12小时制的时:分
     *
     * @param time
     * @return
     */
    public static String getHalfHourFormatStr(long time) {
        Calendar timeTarget = Calendar.getInstance();
        timeTarget.setTimeInMillis(time);
        StringBuilder sbBuilder = new StringBuilder();
        Calendar now = Calendar.getInstance();
        long timeInteval = now.getTimeInMillis() - timeTarget.getTimeInMillis();
        if (timeInteval <= 0) {
            // Calendar.HOUR is the 12-hour field, 0 to 11, so both 12:05 and 00:05 print as 0:05.
            // Minutes are padded to two digits; the hour is not.
            sbBuilder.append(timeTarget.get(Calendar.HOUR));
            sbBuilder.append(":");
            sbBuilder.append(String.format(Locale.getDefault(), "%02d", timeTarget.get(Calendar.MINUTE)));
        } else {
            // Up to and including 1,800,000 ms this returns early with truncated whole minutes and
            // a literal suffix, so this case is never logged. A gap under a minute gives 0.
            if (timeInteval <= HALF_HOUR_MILLIS) {
                int minutes = (int) (timeInteval / ONE_MINITE);
                return String.valueOf(minutes).concat("分钟之前");

            } else {
                sbBuilder.append(timeTarget.get(Calendar.HOUR));
                sbBuilder.append(":");
                sbBuilder.append(String.format(Locale.getDefault(), "%02d", timeTarget.get(Calendar.MINUTE)));
            }
        }
        LogUtil.i("TAG", sbBuilder.toString());
        return sbBuilder.toString();
    }

    /**
     * 判断是否是昨天
     */
    public static boolean isYesterday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        // Subtracting one DAY_OF_MONTH rolls over month and year boundaries, so on the first of a
        // month yesterday is the last day of the month before.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return compareDate(calendar, yesterday);
    }

    /**
     * 比较日期是否在同一天
     */
    public static boolean compareDate(Calendar c1, Calendar c2) {
        boolean same = true;
        // Null on either side counts as not the same day. Otherwise year, month and day of month
        // must all match, and the time of day is ignored. Each field is read in its own Calendar's
        // time zone.
        if (c1 == null || c2 == null) {
            same = false;
        } else {
            if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)
                    || c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)
                    || c1.get(Calendar.DAY_OF_MONTH) != c2.get(Calendar.DAY_OF_MONTH)) {
                same = false;
            }
        }
        return same;
    }

    /**
     * 是否是同一年
     */
    public static boolean isSameYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Compares only the calendar year in the default time zone, so the last second of one year
        // and the first second of the next are different years.
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

}
