/*
 * Fluent builder for TimePickerView. Each setter writes one field of the builder's Options object
 * and returns the builder, and build hands that object to a new picker.
 */
package com.lorvonix.lib.ui.pickerview.builder;

import android.content.Context;

import com.lorvonix.lib.ui.pickerview.listener.OnTimeSelectListener;
import com.lorvonix.lib.ui.pickerview.view.TimePickerView;

/**
 * 时间选择器构造器
 */
public class TimePickerBuilder {

    /**
     * Starts from the Options defaults: year, month and day shown, title size 18 and no cycling.
     */
    private final TimePickerView.Options options = new TimePickerView.Options();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    /**
     * 依次为 年、月、日、时、分、秒 是否显示
     */
    public TimePickerBuilder setType(boolean[] type) {
        // The array is stored as given. A missing or false entry hides that column, and null hides
        // all six.
        options.type = type;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        options.titleText = titleText;
        return this;
    }

    /**
     * 依次为 年、月、日、时、分、秒 数值后显示的文字
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /**
     * 标题文字大小，单位sp
     */
    public TimePickerBuilder setTitleSize(int titleSize) {
        options.titleSize = titleSize;
        return this;
    }

    /**
     * 滚轮是否循环滚动
     */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    public TimePickerView build() {
        // Each build creates a new picker but passes this same Options instance to it, not a copy.
        return new TimePickerView(options);
    }
}
