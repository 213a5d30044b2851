/*
 * Applies this app's wheel-picker styling once in the constructor: text size 16 plus submit, line,
 * text and cancel colors taken from app color resources.
 */
package com.fentadex.logistics.widgets;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.WheelPicker;

public class YMMWheelPicker extends WheelPicker {
    public YMMWheelPicker(Activity activity) {
        super(activity);
        setTextSize(16);
        setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        setLineColor(ContextCompat.getColor(activity, R.color.colorDivider));
        setTextColor(ContextCompat.getColor(activity, R.color.textColorPrimary), ContextCompat.getColor(activity, R.color.colorDivider));
        setCancelTextColor(ContextCompat.getColor(activity, R.color.textColorPrimary));
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        // Supplies null as the center view instead of building one.
        return null;
    }
}
