/*
 * Builds a two-wheel picker. The left wheel lists upcoming days and the right wheel lists the
 * morning or afternoon slots allowed on the chosen day. The constructor fills mStrDates and mDates
 * from the current clock, then maps each day label to its slot list in mPeriodByDay.
 * makeCenterView builds both wheels from the stored indices, and scrolling the day wheel swaps
 * mCurrentPeriods and refills the slot wheel. onSubmit hands the two indices to the listener, and
 * getSelectedDate and getSelectedPeriod read the labels at those indices.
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
import com.ixdetor.lib_common.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 两级联动滚轮选择器
 */

public class DatePeriodPicker extends WheelPicker {

    /**
     * One day is 86,400,000 ms. getStrDates adds i times this to the base time, so day 2 is the
     * base plus 172,800,000 ms.
     */
    private static final long DAY_IN_MILLS = 1000 * 60 * 60 * 24L;
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
     */
    public static final String[] WEEK_STR = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Full slot list, given to every day except the first label, whose list getLegalPeriods trims
     * by the clock.
     */
    public static final String[] TIME_STR = new String[]{"上午(6点-12点)", "下午(13点-18点)"};
    private static final int[] TIME_BOUND = new int[]{6, 12, 13, 18};
    private OnFirstSecondPickListener onDatePickListener;

    /**
     * Formats month and day for labels from the third day on; the weekday text is appended right
     * after it.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日");
    private List<String> mStrDates = new ArrayList<>();
    private List<String> mCurrentPeriods = new ArrayList<>();
    /**
     * Maps each day label to that day's slot list; the day wheel listener and setSelectedItem read
     * mCurrentPeriods from here, so the labels act as keys.
     */
    private HashMap<String, List<String>> mPeriodByDay = new HashMap<>();

    /**
     * Wheel positions used when makeCenterView first fills the wheels, updated by the wheel
     * listeners and read by onSubmit and the getters.
     */
    private int selectedDateIndex = 0;
    private int selectedPeriodIndex = 0;

    private Calendar calendar = Calendar.getInstance();
    private Date[] mDates;

    /**
     * pickNum sets how many dates are built. The first label gets the clock-filtered slots and
     * becomes the initial mCurrentPeriods, and every later label gets the full list.
     */
    public DatePeriodPicker(Activity activity, int pickNum) {
        super(activity);
        setTextSize(16);
        setSubmitTextColor(ContextCompat.getColor(activity, R.color.yddColorPrimary));

        setLineColor(ContextCompat.getColor(activity, R.color.light_grey));
        setTextColor(ContextCompat.getColor(activity, R.color.light_black), ContextCompat.getColor(activity, R.color.light_grey));
        setCancelTextColor(ContextCompat.getColor(activity, R.color.textColorPrimary));

        List<String> fullPeriods = Arrays.asList(DatePeriodPicker.TIME_STR);
        // Sized before getStrDates runs because that method writes into it.
        mDates = new Date[pickNum];
        // After 18:00 no 今天 label is added. The list then holds pickNum - 1 labels while mDates
        // still holds pickNum dates, and index 0 is 明天.
        mStrDates = getStrDates(pickNum);
        int size = mStrDates.size();

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                // getLegalPeriods reads the clock again; after 18:00 it returns the full list,
                // which fits the first label then being tomorrow.
                List<String> legalPeriods = getLegalPeriods(fullPeriods);
                mPeriodByDay.put(mStrDates.get(i), legalPeriods);
                mCurrentPeriods = legalPeriods;
            } else {
                mPeriodByDay.put(mStrDates.get(i), fullPeriods);
            }
        }
    }

    public DatePeriodPicker(Activity activity) {
        // Default span of 15 days.
        this(activity, 15);
    }

    public List<String> getCurrentPeriods() {
        return mCurrentPeriods;
    }

    public List<String> getStrDates() {
        return mStrDates;
    }

    public Date[] getDates() {
        return mDates;
    }

    public void setSelectedItem(int currentDateIndex, int selectedPeriodIndex) {
        this.selectedDateIndex = currentDateIndex;
        this.selectedPeriodIndex = selectedPeriodIndex;
        // Also switches mCurrentPeriods, so getSelectedPeriod and the first fill of the right
        // wheel use the chosen day's slots; currentDateIndex must be a valid index into mStrDates.
        mCurrentPeriods = mPeriodByDay.get(mStrDates.get(currentDateIndex));
    }

    public void setOnDatePickListener(OnFirstSecondPickListener listener) {
        this.onDatePickListener = listener;
    }

    private List<String> getStrDates(int pickNum) {
        List<String> datas = new ArrayList<>(pickNum);
        // Base is now, so every later date keeps the current time of day.
        calendar.setTime((new Date()));
        mDates[0] = calendar.getTime();

        for (int i = 0; i < pickNum; i++) {
            // Each pass resets the calendar to base plus i days, which keeps DAY_OF_WEEK below in
            // step with mDates[i].
            calendar.setTimeInMillis(mDates[0].getTime() + i * DAY_IN_MILLS);
            mDates[i] = calendar.getTime();

            if (i == 0 || i == 1) {
                if (i == 0) {
                    // Today is offered only up to hour 18, the same bound under which
                    // getLegalPeriods still leaves the afternoon slot.
                    if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 18) {
                        datas.add("今天");
                    }
                } else {
                    datas.add("明天");
                }
            } else {
                // From the third day on, the label is the formatted month and day followed
                // directly by the WEEK_STR weekday, with no space.
                datas.add(simpleDateFormat.format(mDates[i]) + WEEK_STR[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            }
        }
        return datas;
    }

    /**
     * 筛选出当天合法的时间段
     */
    @NonNull
    private List<String> getLegalPeriods(List<String> src) {
        // 筛选出当天合法的时间段
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        List<String> legalPeriods;
        int fromIndex;
        // Hours 0 to 12 keep both slots and 13 to 18 keep only the afternoon; e.g. at 14:00
        // fromIndex is 1 and the result holds just TIME_STR[1].
        if (hour <= 18) {
            if (hour <= 12) {
                fromIndex = 0;
            } else { // 超过十二点，上午就不显示
                fromIndex = 1;
            }
            legalPeriods = new ArrayList<>();
            // The result is a new list holding the copied entries rather than a view of src.
            legalPeriods.addAll(src.subList(fromIndex, src.size()));
        } else {
            // After 18:00 the source list itself is returned; this only happens when the first
            // label is already tomorrow.
            legalPeriods = src;
        }
        return legalPeriods;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // Two wheels side by side, day on the left and slot on the right, both styled from the
        // inherited text, color, line and offset settings.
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
        dateView.setOffset(offset);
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
        periodView.setOffset(offset);
        linearLayout.addView(periodView);

        // 日期的设置
        setData(dateView, mStrDates, selectedDateIndex);
        // Choosing a day looks up that day's slots, resets the slot position to 0 on every
        // selection, and reloads the right wheel so the position stays within the new list.
        dateView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int first, String firstItem) {
                selectedDateIndex = first;
                mCurrentPeriods = mPeriodByDay.get(mStrDates.get(selectedDateIndex));
                selectedPeriodIndex = 0;
                setData(periodView, mCurrentPeriods, selectedPeriodIndex);
            }
        });

        // 时间的设置
        setData(periodView, mCurrentPeriods, selectedPeriodIndex);
        // Records only the slot position; the day selection is left alone.
        periodView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int second, String s) {
                selectedPeriodIndex = second;
            }
        });

        return linearLayout;
    }

    /**
     * Both wheels are filled through here; selectedIndex is the position the wheel starts on.
     */
    private void setData(WheelView wheelView, List<String> items, int selectedIndex) {
        wheelView.setItems(items, selectedIndex);
    }

    @Override
    protected void onSubmit() {
        // Without a listener submitting reports nothing, but the positions stay readable through
        // the getters.
        if (onDatePickListener != null) {
            onDatePickListener.onPicked(this, selectedDateIndex, selectedPeriodIndex);
        }
    }

    public String getSelectedDate() {
        return mStrDates.get(selectedDateIndex);
    }

    public String getSelectedPeriod() {
        // Reads from the chosen day's list, so one position can mean different slots on different
        // days; e.g. at 14:00 position 0 on the first day is the afternoon slot.
        return mCurrentPeriods.get(selectedPeriodIndex);
    }

    /**
     * Receives the picker plus the day and slot positions, which index getStrDates() and
     * getCurrentPeriods().
     */
    public interface OnFirstSecondPickListener {
        void onPicked(DatePeriodPicker picker, int selectedDateIndex, int selectedPeriodIndex);
    }
}
