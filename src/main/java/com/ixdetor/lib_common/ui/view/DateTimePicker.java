/*
 * Builds a two-wheel picker with a day on the left and an hour of day on the right. The first day
 * offers only hours after the current one and the last day only hours up to it. getStrDates builds
 * the day labels and dates, and the constructor maps each label to its hour list in mPeriodByDay.
 * makeCenterView wires the wheels so that changing the day swaps mCurrentTimesDescList and refills
 * the hour wheel. onSubmit reports the selected positions, and an hour position indexes that day's
 * filtered list, not the clock hour.
 */
package com.ixdetor.lib_common.ui.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.WheelPicker;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.WheelView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.R;
import com.lorvonix.lib.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 两级联动滚轮选择器
 */

public class DateTimePicker extends WheelPicker {

    private static final long DAY_IN_MILLS = 1000 * 60 * 60 * 24L;
    /**
     * Read from app resources when the class loads, so ContextUtil.get() must already give a
     * context then; indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) uses entry 0.
     */
    public static final String[] WEEK_STR = ContextUtil.get().getResources().getStringArray(R.array.util_weekday_array);

    /**
     * 24 labels, one per hour, so index h is hour h, which is what lets getLegalPeriods cut the
     * list at hour + 1.
     */
    public static final String[] TIME_STR = new String[]{"凌晨 0点", "凌晨 1点", "凌晨 2点", "凌晨 3点", "凌晨 4点", "凌晨 5点" ,
            "凌晨 6点","上午 7点", "上午 8点", "上午 9点", "上午 10点", "上午 11点" ,"上午 12点", "下午 1点",
            "下午 2点", "下午 3点", "下午 4点", "下午 5点" ,"下午 6点", "晚上 7点",
            "晚上 8点", "晚上 9点", "晚上 10点" , "晚上 11点"};
    private OnFirstSecondPickListener mOnDatePickListener;

    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("M月d日");
    private List<String> mStrDates = new ArrayList<>();
    private List<String> mCurrentTimesDescList = new ArrayList<>();
    /**
     * Maps each day label from getStrDates to that day's hour list.
     */
    private HashMap<String, List<String>> mPeriodByDay = new HashMap<>();

    //初始选中哪天
    private int mSelectedDateIndex;
    //初始选中哪个时间段
    private int mSelectedHourIndex;

    private Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
    private Date[] mDates;

    /**
     * Builds pickNum day labels, then gives the first day the hours after now, the last day the
     * hours up to now, and the days between all 24 hours.
     */
    public DateTimePicker(Activity activity, int pickNum) {
        super(activity);
        setTextSize(16);
        setSubmitTextColor(ContextCompat.getColor(activity, com.ixdetor.lib_common.R.color.yddColorPrimary));

        setLineColor(ContextCompat.getColor(activity, com.ixdetor.lib_common.R.color.light_grey));
        setTextColor(ContextCompat.getColor(activity, com.ixdetor.lib_common.R.color.light_black), ContextCompat.getColor(activity, com.ixdetor.lib_common.R.color.light_grey));
        setCancelTextColor(ContextCompat.getColor(activity, com.ixdetor.lib_common.R.color.textColorPrimary));

        //产生全天时间段
        List<String> fullTimesDesc = Arrays.asList(DateTimePicker.TIME_STR);
        mDates = new Date[pickNum];
        //产生 pickNum 天的日期
        mStrDates = getStrDates(pickNum);
        final int dayCount = mStrDates.size();

        for (int i = 0; i < dayCount; i++) {
            // Read on every pass. At 23:00 the day list already starts tomorrow, and a cut at hour
            // + 1 = 24 would leave the first day empty, so every day then gets all 24 hours.
            boolean limitMidnight = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23;
            // E.g. at 09:xx the first day keeps 上午 10点 through 晚上 11点, 14 entries. With pickNum 1
            // this branch wins because i == 0 is tested first.
            if (i == 0 && !limitMidnight) {
                //返回当前小时之后的时间段
                List<String> legalPeriods = getLegalPeriods(fullTimesDesc, true);
                mPeriodByDay.put(mStrDates.get(i), legalPeriods);
                //获取当天合法的时间段，直接赋值给 mCurrentTimesDescList，加载控件的时候使用
                mCurrentTimesDescList = legalPeriods;
            }else if(i == dayCount -1 && !limitMidnight){
                List<String> legalPeriods = getLegalPeriods(fullTimesDesc, false);
                mPeriodByDay.put(mStrDates.get(i), legalPeriods);
            } else {
                //直接从0-23,加入全部时间段
                mPeriodByDay.put(mStrDates.get(i), fullTimesDesc);
                // Only reached for the first day at 23:00, when the list starts tomorrow with
                // every hour.
                if (i == 0) {
                    mCurrentTimesDescList = fullTimesDesc;
                }
            }
        }
    }

    public DateTimePicker(Activity activity) {
        // Default span of 7 days.
        this(activity, 7);
    }

    /**
     * 获取当前日期可选的时间段
     */
    public List<String> getCurrentPeriods() {
        return mCurrentTimesDescList;
    }

    /**
     * 获取可选的日期
     */
    @NonNull
    public List<String> getStrDates() {
        return mStrDates;
    }

    public Date[] getDates() {
        return mDates;
    }

    public void setSelectedItem(int currentDateIndex, int selectedHourIndex) {
        this.mSelectedDateIndex = currentDateIndex;
        this.mSelectedHourIndex = selectedHourIndex;
        // Switches the hour list to the chosen day's, so getSelectedPeriod and the first fill of
        // the right wheel use it; currentDateIndex must be a valid index into mStrDates.
        mCurrentTimesDescList = mPeriodByDay.get(mStrDates.get(currentDateIndex));
    }

    public void setOnDatePickListener(OnFirstSecondPickListener listener) {
        this.mOnDatePickListener = listener;
    }

    @NonNull
    private List<String> getStrDates(int pickNum) {
        List<String> datas = new ArrayList<>(pickNum);
        // From 23:00 no hour is left today, so the base date comes from TimeUtils.tomorrow instead
        // of now.
        boolean isTommorrowAvailable = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 23;

        mCalendar.setTime((isTommorrowAvailable ? new Date() : TimeUtils.tomorrow(new Date())));
        // Set before the loop because every date is computed as an offset from it.
        mDates[0] = mCalendar.getTime();

        for (int i = 0; i < pickNum; i++) {
            // Day i is the base plus i × 86,400,000 ms, e.g. i = 3 adds 259,200,000 ms; resetting
            // the calendar keeps DAY_OF_WEEK below in step with mDates[i].
            mCalendar.setTimeInMillis(mDates[0].getTime() + i * DAY_IN_MILLS);
            mDates[i] = mCalendar.getTime();

            // 日期全部显示，eg：1月5日 周一
            datas.add(mSimpleDateFormat.format(mDates[i]) +' '+ WEEK_STR[mCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
        return datas;
    }

    /**
     * 根据当前小时筛选出当天合法的时间段，过了时间选不了的，不显示
     */
    @NonNull
    private List<String> getLegalPeriods(List<String> src, boolean isStart) {
        // 筛选出当天合法的时间段
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<String> legalPeriods = new ArrayList<>();
        int fromIndex;
        // isStart keeps hours after the current one, otherwise hours up to and including it; hour
        // comes from a fresh clock read.
        if (isStart) {
            fromIndex = hour + 1; //hour = 0 ，提货时间段只能从index1 开始
            legalPeriods.addAll(src.subList(fromIndex, src.size()));
        } else {
            fromIndex = hour + 1; //hour = 0 ，交货时间段只能到index1 结束
            legalPeriods.addAll(src.subList(0 , fromIndex));
        }

        return legalPeriods;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // Same two-wheel layout, but both wheels use a fixed offset of 2 instead of the inherited
        // offset field.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        /**
         * LEFT
         */
        final WheelView dateView = new WheelView(activity.getBaseContext());
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dateView.setLayoutParams(leftParams);

        dateView.setTextSize(textSize);
        dateView.setTextColor(textColorNormal, textColorFocus);
        dateView.setLineVisible(lineVisible);
        dateView.setLineColor(lineColor);
        dateView.setOffset(2);
        linearLayout.addView(dateView);

        /**
         * RIGHT
         */
        final WheelView periodView = new WheelView(activity.getBaseContext());
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        periodView.setLayoutParams(rightParams);

        periodView.setTextSize(textSize);
        periodView.setTextColor(textColorNormal, textColorFocus);
        periodView.setLineVisible(lineVisible);
        periodView.setLineColor(lineColor);
        periodView.setOffset(2);
        linearLayout.addView(periodView);

        // 日期的设置
        setData(dateView, mStrDates, mSelectedDateIndex);
        // Changing the day swaps in that day's hour list and refills the right wheel. Only a user
        // scroll resets the hour position to 0; otherwise the position from setSelectedItem is
        // kept.
        dateView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int first, String firstItem) {
                //用户滑动的index
                mSelectedDateIndex = first;
                //根据用户滑动的日期的index，从mPeriodByDay中重新获取periods值
                mCurrentTimesDescList = mPeriodByDay.get(mStrDates.get(mSelectedDateIndex));
                //如果用户进行滑动，把时间段index置零
                if (isUserScroll) {
                    mSelectedHourIndex = 0;
                }
                //时间的设置
                setData(periodView, mCurrentTimesDescList, mSelectedHourIndex);
            }
        });

        // 时间的设置
        setData(periodView, mCurrentTimesDescList, mSelectedHourIndex);
        // Records only the hour position within the current day's list.
        periodView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int second, String s) {
                mSelectedHourIndex = second;
            }
        });

        return linearLayout;
    }

    private void setData(WheelView wheelView, List<String> items, int selectedIndex) {
        wheelView.setItems(items, selectedIndex);
    }

    @Override
    protected void onSubmit() {
        // Positions are reported as they are; the label for the hour position is in
        // getCurrentPeriods() for the chosen day.
        if (mOnDatePickListener != null) {
            mOnDatePickListener.onPicked(this, mSelectedDateIndex, mSelectedHourIndex);
        }
    }

    public String getSelectedDate() {
        return mStrDates.get(mSelectedDateIndex);
    }

    public String getSelectedPeriod() {
        // One position means different hours on different days, e.g. at 09:xx position 0 is 上午 10点
        // on the first day but 凌晨 0点 on later ones.
        return mCurrentTimesDescList.get(mSelectedHourIndex);
    }

    public interface OnFirstSecondPickListener {
        void onPicked(DateTimePicker picker, int selectedDateIndex, int selectedHourIndex);
    }
}
