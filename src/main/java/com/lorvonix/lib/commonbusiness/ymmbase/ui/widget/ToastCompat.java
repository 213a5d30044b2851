/*
 * Wraps a Toast whose view is a padded, centered TextView built in the constructor. The chained
 * setters restyle that TextView or the Toast, and show and cancel pass straight to the Toast. The
 * TextView stays the target of setText, setTextColor and setBackground, and the source of the show
 * log, even after setView swaps in another view.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的 Toast：文字视图在代码中创建，可设置背景、文字颜色、位置
 */
public class ToastCompat {

    private static final String TAG = "ToastCompat";

    private final Toast toast;
    private final TextView textView;
    /**
     * Off by default; when true, show logs the TextView's text under TAG.
     */
    private boolean needReportLog;

    private ToastCompat(Context context, CharSequence text, int duration) {
        toast = new Toast(context);
        textView = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 16dp horizontal and 10dp vertical, converted to pixels; for example, density
        // 2.0 gives 32 and 20.
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        textView.setPadding(h, v, h, v);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        toast.setView(textView);
        toast.setDuration(duration);
    }

    public static ToastCompat make(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    public ToastCompat setText(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public ToastCompat setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public ToastCompat setGravity(int gravity) {
        // Zero offsets from the gravity edge.
        return setGravity(gravity, 0, 0);
    }

    public ToastCompat setBackground(Drawable background) {
        textView.setBackground(background);
        return this;
    }

    public ToastCompat setTextColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    public ToastCompat setDuration(int duration) {
        toast.setDuration(duration);
        return this;
    }

    /**
     * 替换为自定义视图
     */
    public ToastCompat setView(View view) {
        toast.setView(view);
        return this;
    }

    /**
     * Returns whatever view the Toast now holds, which is the built TextView unless setView
     * replaced it.
     */
    public View getView() {
        return toast.getView();
    }

    /**
     * 显示时是否记录日志
     */
    public ToastCompat setNeedReportLog(boolean needReportLog) {
        this.needReportLog = needReportLog;
        return this;
    }

    public void show() {
        if (needReportLog) {
            Log.i(TAG, "show toast: " + textView.getText());
        }
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
