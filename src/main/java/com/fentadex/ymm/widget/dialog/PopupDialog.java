/*
 * Shows a caller-supplied view as a dialog. The Builder collects gravity, view, dismiss listener
 * and a name; show() creates a fresh PopupDialog, applies them, shows it and returns it.
 */
package com.fentadex.ymm.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fentadex.ymm.widget.R;

/**
 * 以自定义View为内容的对话框，通过Builder创建并显示
 */
public class PopupDialog extends BaseDialog {

    /**
     * Private; instances exist only through Builder.show().
     */
    private PopupDialog(Context context) {
        super(context, R.style.NobackDialog);
    }

    public static class Builder {
        private final Context context;
        private int gravity = Gravity.CENTER;
        private View view;
        private DialogInterface.OnDismissListener onDismissListener;
        private String dialogName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        /**
         * 创建并显示
         */
        public Dialog show() {
            // Every call makes a new dialog, so calling show() again detaches the same view from
            // the previous dialog.
            PopupDialog dialog = new PopupDialog(context);
            dialog.setDialogName(dialogName);
            // With no view, the dialog is shown without any content set here.
            if (view != null) {
                // 复用的View可能还挂在上一个对话框上
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                dialog.setContentView(view);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
            }
            // Set before show() so the listener is in place for any dismissal; null clears it.
            dialog.setOnDismissListener(onDismissListener);
            dialog.show();
            return dialog;
        }
    }
}
