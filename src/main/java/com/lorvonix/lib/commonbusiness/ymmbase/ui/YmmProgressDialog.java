package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框（不确定进度）
 */
public class YmmProgressDialog extends ProgressDialog {

    public YmmProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setMessage("加载中...");
    }
}
