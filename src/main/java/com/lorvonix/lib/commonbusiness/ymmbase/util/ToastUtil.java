/*
 * Builds styled toasts placed a third of the way down the screen and shows them when asked. Each
 * showToast overload ends in showToast(Context, CharSequence, int), which gets its toast from
 * newToast and shows it only when the text is non-empty. newToast builds from ContextUtil.get()
 * rather than the Context passed in. That Context is used only by the resource-id overloads to
 * look up text. showToastShort keeps a single toast in the static mToast and changes its text on
 * later calls instead of creating new toasts.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.ToastCompat;

public class ToastUtil {

    /**
     * Created by the first showToastShort call that gets a toast from newToast, then reused by
     * later calls.
     */
    private static ToastCompat mToast = null;

    public static ToastCompat showToast(Context ctx, @StringRes int msgRes) {
        return showToast(ctx, msgRes, Toast.LENGTH_SHORT);
    }

    public static ToastCompat showToast(Context ctx, CharSequence msg) {
        return showToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static ToastCompat showToast(Context ctx, @StringRes int msgRes, int duration) {
        return showToast(ctx, ctx.getText(msgRes), duration);
    }

    public static ToastCompat showToast(Context ctx, CharSequence msg, int duration) {
        // newToast returns null when ContextUtil.get() gives null, and that null is passed on to
        // the caller.
        ToastCompat toast = newToast(ctx, msg, duration);
        if (toast == null) {
            toast = null;
        } else if (!TextUtils.isEmpty(msg)) {
            toast.show();
        }
        return toast;
    }

    public static void showToastShort(CharSequence msg) {
        // Only the first call builds the toast. Later calls just replace the text, so the duration
        // and styling set on the first build stay in effect.
        if (mToast == null) {
            mToast = newToast(ContextUtil.get(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        // Still null here only if newToast could not get a context.
        if (mToast != null) {
            mToast.show();
        }
    }

    public static ToastCompat newToast(Context ctx) {
        return newToast(ctx, "");
    }

    public static ToastCompat newToast(Context ctx, CharSequence msg) {
        return newToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static ToastCompat newToast(Context ctx, @StringRes int msgRes) {
        return newToast(ctx, ctx.getText(msgRes));
    }

    public static ToastCompat newToast(Context ctx, CharSequence msg, int duration) {
        ToastCompat toast = null;
        // The ctx parameter is not read: the toast, the window size and the drawable all come from
        // ContextUtil.get(). If that returns null, the result is null.
        Context context = ContextUtil.get();
        if (context != null) {
            toast = ToastCompat.make(context, null, duration);
            toast.setText(msg);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            // The y offset is one third of the display height in pixels. On a 1920 px tall display
            // the toast sits 640 px below the top.
            toast.setGravity(Gravity.TOP, 0, point.y / 3);
            toast.setBackground(ContextCompat.getDrawable(context, R.drawable.base_toast_common_bg));
            toast.setTextColor(Color.WHITE);
            // The minimum width is one third of the screen width in pixels, e.g. 360 px on a 1080
            // px wide screen.
            toast.getView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels / 3);
        }
        return toast;
    }

    public static void reportToastLog(Context context) {
        // Unlike showToast, this shows the toast even though its text is empty.
        ToastCompat toast = newToast(context, "");
        if (toast != null) {
            toast.setBackground(new ColorDrawable(Color.TRANSPARENT)).setNeedReportLog(true).show();
        }
        //检查通知权限
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean enabled = manager.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && enabled) {
        }
    }
}
