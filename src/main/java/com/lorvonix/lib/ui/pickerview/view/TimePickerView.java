/*
 * Builds a dialog with a title bar (cancel, title and confirm) above a row of wheels, one for each
 * enabled column among year, month, day, hour, minute and second. The code treats each wheel's
 * current item as an offset from the start of that column's range. show() resets the calendar
 * snapshot to now and positions the wheels from it, and changing the year or month wheel rebuilds
 * the day wheel for that month's length. Confirm builds a Calendar from the shown wheels plus the
 * snapshot for hidden columns, passes its Date to the listener, then dismisses.
 */
package com.lorvonix.lib.ui.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.pickerview.adapter.NumericWheelAdapter;
import com.lorvonix.lib.ui.pickerview.listener.OnTimeSelectListener;
import com.lorvonix.lib.ui.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * 时间选择器，以对话框显示：顶部为 取消/标题/确定，下方为 年、月、日、时、分、秒 中选择显示的滚轮
 * 由 TimePickerBuilder 构造
 */
public class TimePickerView {

    /**
     * Year wheel index n stands for year START_YEAR + n; the inclusive range holds 201 years.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int TITLE_BAR_HEIGHT_DP = 44;

    /**
     * TimePickerBuilder 收集的参数
     */
    public static class Options {
        public Context context;
        public OnTimeSelectListener timeSelectListener;
        /**
         * By default only year, month and day are shown, so hour, minute and second come from the
         * snapshot taken at show().
         */
        public boolean[] type = new boolean[]{true, true, true, false, false, false};
        public String[] labels;
        public String titleText;
        public int titleSize = 18;
        public boolean cyclic;
    }

    private final Options options;
    /**
     * Created once in the constructor and reused for every show.
     */
    private final Dialog dialog;
    private final LinearLayout containerLayout;
    /** 年、月、日、时、分、秒，未显示的为 null */
    private final WheelView[] wheels = new WheelView[6];
    /** 打开选择器时的时间，未显示的列取这里的值 */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * All views are built once here. Options changed after construction affect only values read
     * later, such as the listener, which is read when confirm is clicked.
     */
    public TimePickerView(Options options) {
        this.options = options;
        Context context = options.context;

        containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setBackgroundColor(Color.WHITE);
        containerLayout.addView(createTitleBar(context));
        containerLayout.addView(createWheels(context));

        FrameLayout root = new FrameLayout(context);
        // Gravity.BOTTOM pins the picker content to the bottom edge of the root layout.
        root.addView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Touching outside closes the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the white picker layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private View createTitleBar(Context context) {
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(0xFFF5F5F5);
        // Example: 44dp at density 1.5 is 66 + 0.5, truncated to 66px.
        int height = dp(context, TITLE_BAR_HEIGHT_DP);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView cancel = createButton(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without notifying the listener.
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF000000);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize);
        title.setText(options.titleText);
        TextView confirm = createButton(context, "确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; confirm still dismisses when none is set.
                if (options.timeSelectListener != null) {
                    options.timeSelectListener.onTimeSelect(getSelectedTime().getTime(), v);
                }
                dismiss();
            }
        });

        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        // Zero width with weight 1 gives the title all the space left between the two buttons.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, height, 1));
        titleBar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        return titleBar;
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFF057DFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        int padding = dp(context, 16);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private View createWheels(Context context) {
        LinearLayout wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelLayout.setBackgroundColor(Color.WHITE);
        // Inclusive value ranges for each column, in wheel order. Month shows 1 to 12, while
        // getSelectedTime maps its index directly to the zero-based Calendar.MONTH.
        int[][] ranges = {{START_YEAR, END_YEAR}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < wheels.length; i++) {
            // A hidden column leaves a null slot in wheels, and every later step checks that slot.
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            WheelView wheel = new WheelView(context);
            wheel.setAdapter(new NumericWheelAdapter(ranges[i][0], ranges[i][1]));
            wheel.setCyclic(options.cyclic);
            if (options.labels != null && i < options.labels.length) {
                wheel.setLabel(options.labels[i]);
            }
            wheels[i] = wheel;
            // Shown wheels share the row width equally.
            wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // 年、月变化时更新当月天数
        WheelView.OnItemSelectedListener dayUpdater = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        // Only the year and month wheels, when shown, trigger the day-range update.
        if (wheels[0] != null) {
            wheels[0].setOnItemSelectedListener(dayUpdater);
        }
        if (wheels[1] != null) {
            wheels[1].setOnItemSelectedListener(dayUpdater);
        }
        return wheelLayout;
    }

    private void updateDays() {
        // With no day wheel, the day comes from the snapshot and getSelectedTime clamps it, so
        // there is nothing to rebuild.
        if (wheels[2] == null) {
            return;
        }
        Calendar c = getSelectedTime();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Number of days in the chosen year and month: for example 28 or 29 for February,
        // depending on leap year, or 30 for a 30-day month.
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem() + 1;
        wheels[2].setAdapter(new NumericWheelAdapter(1, maxDay));
        // Keeps the chosen day when it still fits: day 31 with maxDay 30 becomes item 29, which is
        // day 30.
        wheels[2].setCurrentItem(Math.min(day, maxDay) - 1);
    }

    /**
     * 显示的列取滚轮的值，其余取打开时的时间
     */
    private Calendar getSelectedTime() {
        // Works on a clone, so the snapshot stays unchanged between calls.
        Calendar c = (Calendar) calendar.clone();
        // Day 1 is set first so that setting year and month on a snapshot dated the 31st cannot
        // spill into the following month before the clamp below.
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            c.set(Calendar.YEAR, START_YEAR + wheels[0].getCurrentItem());
        }
        if (wheels[1] != null) {
            c.set(Calendar.MONTH, wheels[1].getCurrentItem());
        }
        // A hidden day wheel falls back to the snapshot's day.
        int day = wheels[2] != null ? wheels[2].getCurrentItem() + 1 : calendar.get(Calendar.DAY_OF_MONTH);
        // Clamp: day 31 in a 30-day month becomes 30.
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (wheels[3] != null) {
            c.set(Calendar.HOUR_OF_DAY, wheels[3].getCurrentItem());
        }
        if (wheels[4] != null) {
            c.set(Calendar.MINUTE, wheels[4].getCurrentItem());
        }
        if (wheels[5] != null) {
            c.set(Calendar.SECOND, wheels[5].getCurrentItem());
        }
        // Milliseconds and every hidden field keep the snapshot's values.
        return c;
    }

    private static int dp(Context context, int dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 16dp at density 1.5 is 24 +
        // 0.5, giving 24.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 选择器内容布局，父布局为 FrameLayout
     */
    public ViewGroup getDialogContainerLayout() {
        return containerLayout;
    }

    /**
     * 以当前时间为初始值显示
     */
    public void show() {
        // The snapshot is reset on every show, so the initial wheel positions and all hidden
        // columns use the current time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Wheel indexes for now: year minus 1900, zero-based month and day, and hour, minute and
        // second taken as-is.
        int[] values = {calendar.get(Calendar.YEAR) - START_YEAR, calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) - 1, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)};
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null) {
                wheels[i].setCurrentItem(values[i]);
            }
        }
        // Resizes the day wheel to the current month's length and clamps the day index set just
        // above.
        updateDays();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the dialog window to full width, with its height wrapping the picker.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        // The guard makes dismiss a no-op when the dialog is not showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
