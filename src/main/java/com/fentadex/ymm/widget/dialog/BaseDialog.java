/*
 * Dialog subclass that adds a name field, set through a chaining setter and protected so
 * subclasses can read it; the constructors only forward to Dialog.
 */
package com.fentadex.ymm.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类，带对话框名称（用于区分和统计各处弹出的对话框）
 */
public class BaseDialog extends Dialog {

    protected String dialogName;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseDialog setDialogName(String dialogName) {
        this.dialogName = dialogName;
        return this;
    }
}
