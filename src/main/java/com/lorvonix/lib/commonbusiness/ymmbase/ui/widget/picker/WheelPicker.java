/*
 * Abstract base for bottom-sheet pickers. Each show builds a new Dialog whose content is a header
 * row (cancel, title, submit), a divider, and the wheel view the subclass returns from
 * makeCenterView. The window is pinned to the bottom at full screen width. Submit closes the
 * dialog and then calls onSubmit; cancel and touching outside only close it. The protected style
 * fields are kept for subclasses to apply to their wheels.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 底部弹出的滚轮选择器：顶部为“取消 / 标题 / 确定”，中间为子类提供的滚轮视图。
 * 点“确定”时关闭并回调 onSubmit。
 */
public abstract class WheelPicker {

    /**
     * Style values for subclasses. This class itself only reads lineColor, for the header divider,
     * and uses fixed 16sp text in the header.
     */
    protected Activity activity;
    protected int textSize = 16;
    protected int textColorNormal = 0xff999999;
    protected int textColorFocus = 0xff333333;
    protected boolean lineVisible = true;
    protected int lineColor = 0xffe5e5e5;
    /**
     * Defaults to 2, whereas WheelView defaults its own offset to 1.
     */
    protected int offset = 2;

    private int submitTextColor = 0xff007aff;
    private int cancelTextColor = 0xff333333;
    /**
     * Empty by default, so the header center shows no text unless setTitle is called before show.
     */
    private CharSequence title = "";
    /**
     * Replaced on every show, so dismiss only reaches the most recent dialog.
     */
    private Dialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    /**
     * @param focusColor  选中项文字颜色
     * @param normalColor 其他项文字颜色
     */
    public void setTextColor(int focusColor, int normalColor) {
        // The focus color comes first here, the reverse of WheelView.setTextColor(normal, focus).
        this.textColorFocus = focusColor;
        this.textColorNormal = normalColor;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * 每次显示时重新创建滚轮视图
     */
    public void show() {
        // No dialog is built for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // makeContentView calls makeCenterView on every show, so the subclass must return a view
        // with no parent, since a View can belong to only one parent.
        dialog.setContentView(makeContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.white);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is the screen width in pixels and height wraps the content, so the sheet spans
            // the bottom edge.
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View makeContentView() {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);

        RelativeLayout header = new RelativeLayout(activity);
        // 15dp side padding; the header itself is 44dp high.
        int padding = (int) (15 * density);
        header.setPadding(padding, 0, padding, 0);
        root.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        // Cancel only dismisses; onSubmit is not called.
        TextView cancel = makeHeaderText("取消", cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        header.addView(cancel, cancelParams);

        TextView titleView = makeHeaderText(title, 0xff333333);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(titleView, titleParams);

        TextView submit = makeHeaderText("确定", submitTextColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means onSubmit runs with the dialog already dismissed.
                dismiss();
                onSubmit();
            }
        });
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        header.addView(submit, submitParams);

        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        View center = makeCenterView();
        // A null center view is skipped, leaving only the header and divider.
        if (center != null) {
            LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int vertical = (int) (10 * density);
            // 10dp above and below the wheel.
            centerParams.setMargins(0, vertical, 0, vertical);
            root.addView(center, centerParams);
        }
        return root;
    }

    /**
     * All three header labels share 16sp centered text; only the color differs.
     */
    private TextView makeHeaderText(CharSequence text, int color) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * 滚轮视图
     */
    @NonNull
    protected abstract View makeCenterView();

    /**
     * 点“确定”后回调
     */
    protected void onSubmit() {
    }
}
