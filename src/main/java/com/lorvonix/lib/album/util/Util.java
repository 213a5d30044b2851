/*
 * Small Context helpers for the album screens: a spinner progress dialog, dp-to-px conversion and
 * string lookup.
 */
package com.lorvonix.lib.album.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class Util {

    /**
     * 只有转圈和文字的进度对话框，未显示
     */
    public static Dialog createSimpleProgressDialog(Context context, int strRes, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(context.getString(strRes));
        dialog.setCancelable(cancelable);
        // One flag controls dismissal by both the back key and an outside touch.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public static int getPxByDp(Context context, int dp) {
        // Rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getStringRes(Context context, int strRes) {
        return context.getResources().getString(strRes);
    }
}
