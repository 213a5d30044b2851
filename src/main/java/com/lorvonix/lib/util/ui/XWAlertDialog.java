/*
 * A dialog whose nested Builder gathers title, icon, message, button texts and listeners, then
 * builds the dialog from an inflated layout. build wires a cancel button always and an OK button
 * only when setPositiveButton was called. show builds the dialog and shows it only when the
 * context is an Activity that is not finishing.
 */
package com.lorvonix.lib.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.util.R;

/**
 * Alert Dialog.
 */

@Deprecated
public class XWAlertDialog extends Dialog {

    @Deprecated
    public interface OnCancelListener {
        public void onCancel();
    }

    @Deprecated
    public interface OnConfirmListener {
        public void onConfirm();
    }

    @Deprecated
    public XWAlertDialog(Context context) {
        super(context);
    }

    @Deprecated
    public XWAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Deprecated
    public static class Builder {
        private Context ctx;
        /**
         * 0 means no icon; build only shows the icon view for an id above 0.
         */
        private int iconResId = 0;
        private CharSequence title;
        private CharSequence message;
        private CharSequence okText;
        private CharSequence cancelText;
        private OnConfirmListener confirmListener;
        private OnCancelListener cancelListener;
        /**
         * Passed to setCanceledOnTouchOutside; with true, a touch outside cancels the dialog and
         * runs cancelListener through the dialog's cancel listener.
         */
        private boolean isCancelableFromOutSide = true;
        /**
         * Set only by setPositiveButton; while false, build leaves the OK button and split line in
         * the layout's own visibility.
         */
        private boolean isOkButtonSet = false;

        @Deprecated
        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(int resId) {
            this.iconResId = resId;
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            this.message = msg;
            return this;
        }

        public Builder setPositiveButton(CharSequence okText, OnConfirmListener l) {
            this.okText = okText;
            this.confirmListener = l;
            this.isOkButtonSet = true;
            return this;
        }

        public Builder setNegativeButton(CharSequence cancelText, OnCancelListener l) {
            this.cancelText = cancelText;
            this.cancelListener = l;
            return this;
        }

        public Builder isCancelableFromOutSide(boolean isCancelableFromOutSide) {
            this.isCancelableFromOutSide = isCancelableFromOutSide;
            return this;
        }

        public Builder setNegativeButton() {
            // Clears both text and listener, so build shows the default cancel label and a click
            // only dismisses.
            return setNegativeButton(null, null);
        }

        public XWAlertDialog build() {
            final XWAlertDialog xDialog = new XWAlertDialog(ctx, R.style.XWDialogStyle);
            View rootView = LayoutInflater.from(ctx).inflate(R.layout.layout_xw_alert_dialog, null);
            if (iconResId > 0) {
                ImageView img = (ImageView) rootView.findViewById(R.id.info_icon);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(iconResId);
            }
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            // A null title hides the title view, while an empty one is still shown as blank.
            if (title != null) {
                tvTitle.setText(title);
            } else {
                tvTitle.setText("");
                tvTitle.setVisibility(View.GONE);
            }
            // With no message, the title's margins are set to 20 top and 30 bottom; LayoutParams
            // margins are in pixels, so these do not scale with screen density.
            if (TextUtils.isEmpty(message)) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
                lp.bottomMargin = 30;
                lp.topMargin = 20;
                tvTitle.setLayoutParams(lp);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_msg);
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            }
            TextView tvCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
            if (!TextUtils.isEmpty(cancelText)) {
                tvCancel.setText(cancelText);
            } else {
                tvCancel.setText("取消");
            }
            // dismiss() does not fire the dialog's OnCancelListener, so cancelListener runs once
            // per click, not twice.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xDialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });

            // With a second button, the cancel button gets a drawable rounded only at its
            // bottom-left, and the split line and OK button are made visible.
            if (isOkButtonSet) {
                tvCancel.setBackgroundResource(R.drawable.bg_button_with_left_bottom_round);
                TextView tvOk = (TextView) rootView.findViewById(R.id.btn_ok);
                if (!TextUtils.isEmpty(okText)) {
                    tvOk.setText(okText);
                } else {
                    tvOk.setText("确定");
                }
                rootView.findViewById(R.id.img_split_line).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xDialog.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                });
            }

            xDialog.setCanceledOnTouchOutside(isCancelableFromOutSide);

            xDialog.setContentView(rootView);
            // Back press or an outside touch cancels the dialog and calls cancelListener here; the
            // OK button never reaches it, because it dismisses.
            xDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
            return xDialog;
        }

        @Deprecated
        public void show() {
            XWAlertDialog xDialog = build();
            // A non-Activity context or a finishing Activity means nothing is shown, and the built
            // dialog is discarded.
            if (ctx instanceof Activity && (!((Activity) ctx).isFinishing())) {
                xDialog.show();
            }
        }
    }
}
