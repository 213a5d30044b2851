/*
 * Base for white, rounded-corner prompt dialogs whose layout is built in the constructor from a
 * generic Builder. The layout is a FrameLayout root holding a padded vertical body with an
 * optional message and a caller view, plus an optional close button pinned to the top right.
 * Subclass builders extend Builder with their own self type, so chained setters return them, and
 * they implement create() to call this constructor. Cancelability, outside-touch cancel and window
 * width are applied last. The button-dismiss flag and the positive text color are only stored, for
 * subclasses.
 */
package com.fentadex.ymm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;
import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * 圆角白底的提示对话框基类：可选的右上角关闭按钮、提示文字和自定义内容。
 * 内容在构造时设置，子类构造中即可findViewById。
 */
public class XWBaseDialog extends Dialog {

    /**
     * 当前是否已有提示对话框在显示，由使用方维护
     */
    public static boolean hasShow;

    protected String dialogName;
    /**
     * Copied from the builder for subclasses; this class does not read it.
     */
    protected boolean btnClickDismiss;
    protected int positiveTextColor;

    protected XWBaseDialog(Builder builder) {
        super(builder.getContext(), R.style.XWDialogStyle);
        Context context = builder.getContext();
        this.dialogName = builder.dialogName;
        this.btnClickDismiss = builder.btnClickDismiss;
        this.positiveTextColor = builder.positiveTextColor;

        FrameLayout root = new FrameLayout(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The background drawable supplies both the white fill and the 8 dp rounded corners.
        bg.setCornerRadius(DensityTools.dip2px(context, 8));
        root.setBackgroundDrawable(bg);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        // The builder default of -1 selects 20 dp. Any value from 0 up is used as pixels, so 0
        // removes the padding.
        int padding = builder.viewPadding >= 0 ? builder.viewPadding : DensityTools.dip2px(context, 20);
        body.setPadding(padding, padding, padding, padding);
        root.addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The message view is added only for non-empty text, so a null or empty message leaves
        // just the custom view.
        if (!TextUtils.isEmpty(builder.message)) {
            TextView msg = new TextView(context);
            msg.setText(builder.message);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            msg.setTextColor(0xff333333);
            msg.setGravity(builder.messageGravity);
            int vertical = DensityTools.dip2px(context, 10);
            msg.setPadding(0, vertical, 0, vertical);
            body.addView(msg, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (builder.view != null) {
            // A view can be added to only one parent, so it is first removed from any previous
            // one.
            if (builder.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.view.getParent()).removeView(builder.view);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The default -1 maps to no margin, and so does any other negative value.
            int margin = builder.viewMargin >= 0 ? builder.viewMargin : 0;
            lp.setMargins(margin, margin, margin, margin);
            body.addView(builder.view, lp);
        }

        // The close button is 36 dp square and is added to the root after the body, so it draws
        // over the body's top-right corner.
        if (builder.showCloseBtn) {
            ImageView close = new ImageView(context);
            close.setImageResource(R.drawable.icon_close);
            close.setScaleType(ImageView.ScaleType.CENTER);
            int size = DensityTools.dip2px(context, 36);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
            root.addView(close, lp);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses cancel() rather than dismiss(), so the close button counts as a
                    // cancellation, like back or an outside touch when those are allowed.
                    cancel();
                }
            });
        }

        setContentView(root);
        // One flag drives both back-key cancellation and touch-outside cancellation.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        Window window = getWindow();
        if (window != null) {
            // A positive width is used as pixels. Otherwise the width is 80% of the screen width;
            // for example, 1080 px gives 864 px.
            int width = builder.dialogWidth > 0 ? builder.dialogWidth
                    : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * @param <D> 创建的对话框类型
     * @param <B> 子类Builder类型，链式调用返回它
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<D extends XWBaseDialog, B extends Builder<D, B>> {
        private final Context context;
        private String message;
        private int messageGravity = Gravity.CENTER;
        private View view;
        /**
         * -1 marks "not set"; the constructor turns it into a margin of 0.
         */
        private int viewMargin = -1;
        private int viewPadding = -1;
        private boolean showCloseBtn;
        private boolean cancelable = true;
        /**
         * Defaults to true. It is stored on the dialog for subclasses to read.
         */
        private boolean btnClickDismiss = true;
        private int positiveTextColor;
        private String dialogName;
        private int dialogWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public B setMessage(String message) {
            this.message = message;
            return (B) this;
        }

        public B setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return (B) this;
        }

        public B setView(View view) {
            this.view = view;
            return (B) this;
        }

        /**
         * @param margin 自定义内容四周的外边距，单位px
         */
        public B setViewMargin(int margin) {
            this.viewMargin = margin;
            return (B) this;
        }

        /**
         * @param padding 对话框内容区的内边距，单位px
         */
        public B setViewPadding(int padding) {
            this.viewPadding = padding;
            return (B) this;
        }

        public B setShowCloseBtn(boolean show) {
            this.showCloseBtn = show;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        /**
         * 点击按钮后是否自动关闭对话框
         */
        public B setBtnClickDismiss(boolean dismiss) {
            this.btnClickDismiss = dismiss;
            return (B) this;
        }

        public B setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return (B) this;
        }

        public B setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return (B) this;
        }

        /**
         * @param width 对话框宽度，单位px；不设置时为屏幕宽度的80%
         */
        public void setDialogWidth(int width) {
            this.dialogWidth = width;
        }

        public abstract D create();
    }
}
