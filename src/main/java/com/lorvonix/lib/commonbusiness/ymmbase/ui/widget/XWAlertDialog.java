/*
 * Builds an alert dialog's view tree in code. The Builder stores title, message, gravities, button
 * texts and listeners, and create turns them into a vertical layout of texts, a divider and a
 * button row, which it hands to the base builder as its view. The dialog object is constructed
 * after its buttons, so the buttons reach it through a one-element array that create fills in. A
 * button click calls its listener with the dialog and the button id, then dismisses the dialog if
 * its btnClickDismiss flag is set and it is showing.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.XWBaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.R;

/**
 * 提示对话框：标题、内容和左右两个按钮（取消、确定），用法同 AlertDialog.Builder。
 * 界面在代码中创建，放在 XWBaseDialog 的圆角白底中。
 */
public class XWAlertDialog extends XWBaseDialog {

    /**
     * Fully opaque ARGB colors; COLOR_TITLE also colors the message when no title is set.
     */
    private static final int COLOR_TITLE = 0xff333333;
    private static final int COLOR_MESSAGE = 0xff666666;
    private static final int COLOR_NEGATIVE = 0xff333333;
    private static final int COLOR_POSITIVE = 0xff007aff;
    private static final int COLOR_DIVIDER = 0xffe5e5e5;

    protected XWAlertDialog(Builder builder) {
        super(builder);
    }

    /**
     * 只有内容和一个“确定”按钮的对话框（未显示）
     */
    public static XWAlertDialog simpleAlert(Context context, String msg) {
        // The null listener means a click only closes the dialog, subject to btnClickDismiss.
        return new Builder(context)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.dlg_ok), null)
                .create();
    }

    /**
     * Same as the two-argument form, plus a name passed to the base builder's setDialogName.
     */
    public static XWAlertDialog simpleAlert(Context context, String msg, String dialogName) {
        return new Builder(context)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.dlg_ok), null)
                .setDialogName(dialogName)
                .create();
    }

    public static class Builder extends XWBaseDialog.Builder<XWAlertDialog, Builder> {
        private CharSequence title;
        private CharSequence message;
        private int titleGravity = Gravity.CENTER;
        private int messageGravity = Gravity.CENTER;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Zero means unset, so the button falls back to COLOR_NEGATIVE; a caller cannot pick color
         * 0 itself.
         */
        private int negativeTextColor;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnKeyListener onKeyListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 内容由本对话框自己排版，不交给 XWBaseDialog
         */
        @Override
        public Builder setMessage(String message) {
            // The cast selects the CharSequence overload; without it the call would resolve to
            // this same method and recurse.
            return setMessage((CharSequence) message);
        }

        /**
         * Stored here and not passed to super; buildContent applies it to the message view.
         */
        @Override
        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        /**
         * 标题和内容的对齐方式
         */
        public Builder setGravity(int gravity) {
            this.titleGravity = gravity;
            this.messageGravity = gravity;
            return this;
        }

        /**
         * 点击后回调 listener（可为 null），并按 setBtnClickDismiss 关闭对话框（默认关闭）
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            this.onKeyListener = listener;
            return this;
        }

        @Override
        public XWAlertDialog create() {
            // Buttons are created before the dialog exists, so their click handlers read the
            // dialog from this holder at click time.
            final XWAlertDialog[] holder = new XWAlertDialog[1];
            // The base view padding is set to zero before the view is handed over; the text block
            // gets its own 20dp padding in buildContent.
            setViewPadding(0);
            setView(buildContent(getContext(), holder));
            XWAlertDialog dialog = new XWAlertDialog(this);
            // Filled right after construction and before create returns, so any click on a shown
            // dialog finds it set.
            holder[0] = dialog;
            // Listeners are set on the dialog itself, and only when given.
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            return dialog;
        }

        public XWAlertDialog show() {
            // Each call builds a new dialog from the builder's current state.
            XWAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private View buildContent(Context context, final XWAlertDialog[] holder) {
            float density = context.getResources().getDisplayMetrics().density;
            // 20dp, for example 60px at density 3, padded around the title and message.
            int padding = (int) (20 * density);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, padding, padding, padding);
            content.addView(texts, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // TextUtils.isEmpty skips null and empty titles; the same test gates the message.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tvTitle.setTextColor(COLOR_TITLE);
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setGravity(titleGravity);
                texts.addView(tvTitle, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = new TextView(context);
                tvMessage.setText(message);
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // A lone message takes the darker title color; with a title it uses the lighter
                // message color and a 10dp top margin.
                tvMessage.setTextColor(TextUtils.isEmpty(title) ? COLOR_TITLE : COLOR_MESSAGE);
                tvMessage.setGravity(messageGravity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (!TextUtils.isEmpty(title)) {
                    lp.topMargin = (int) (10 * density);
                }
                texts.addView(tvMessage, lp);
            }

            // Button texts are tested with == null, so an empty text still yields a button. Only
            // when both are null does the layout end after the texts, with no divider or button
            // row.
            if (positiveText == null && negativeText == null) {
                return content;
            }
            View line = new View(context);
            line.setBackgroundColor(COLOR_DIVIDER);
            content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The button row is 48dp high. Each button has width 0 and weight 1, so two buttons
            // share the width equally and one button fills it.
            content.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            // Negative goes on the left and positive on the right, with a 1px vertical divider
            // only when both exist.
            if (negativeText != null) {
                buttons.addView(createButton(context, negativeText,
                        negativeTextColor != 0 ? negativeTextColor : COLOR_NEGATIVE,
                        negativeListener, DialogInterface.BUTTON_NEGATIVE, holder),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            if (negativeText != null && positiveText != null) {
                View split = new View(context);
                split.setBackgroundColor(COLOR_DIVIDER);
                buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (positiveText != null) {
                buttons.addView(createButton(context, positiveText, COLOR_POSITIVE,
                        positiveListener, DialogInterface.BUTTON_POSITIVE, holder),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            return content;
        }

        private TextView createButton(Context context, CharSequence text, int color,
                                      final DialogInterface.OnClickListener listener, final int which,
                                      final XWAlertDialog[] holder) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(color);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XWAlertDialog dialog = holder[0];
                    if (listener != null) {
                        // The listener runs first, while the dialog is still showing, and receives
                        // BUTTON_NEGATIVE or BUTTON_POSITIVE as which.
                        listener.onClick(dialog, which);
                    }
                    // btnClickDismiss is the dialog's own flag; isShowing avoids dismissing a
                    // dialog the listener already closed.
                    if (dialog != null && dialog.btnClickDismiss && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
