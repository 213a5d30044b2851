/*
 * Collects static helpers for views, toasts, alerts, the soft keyboard and dialer or home intents,
 * plus a wrapper that throttles repeated clicks. Toasts may be requested from any thread. The
 * alert helpers build an XWAlertDialog whose buttons carry no listener. wrap returns a
 * SafeClickerView, set up by chaining interval and then clicks, which installs the listener.
 */
package com.lorvonix.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvonix.lib.util.ui.XWAlertDialog;

public class UiTools {

    public static void delayEnable(final View view) {
        // The default lockout is 300 ms.
        delayEnable(view, 300);
    }

    /**
     * Disables the view now and re-enables it when the delayed message arrives. new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one, normally
     * the main thread.
     */
    public static void delayEnable(final View view, int timeInMillSecond) {
        view.setEnabled(false);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                view.setEnabled(true);
            }
        };
        handler.sendEmptyMessageDelayed(0, timeInMillSecond);
    }

    public static void showToast(Context ctx, int msgRes) {
        showToast(ctx, msgRes, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context ctx, final int msgRes, int type) {
        if (ctx != null) {
            // Any type other than LENGTH_LONG, including unknown values, falls back to
            // LENGTH_SHORT.
            final int duration = type == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            // When AppUtils.isMainThread() is false, the toast is posted to the main looper
            // instead of being shown directly.
            if (AppUtils.isMainThread()) {
                Toast.makeText(ctx, msgRes, duration).show();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, msgRes, duration).show();
                    }
                });
            }
        }
    }

    public static void showToast(final Context ctx, final String msg, int type) {
        // A null context or empty text shows nothing; otherwise thread handling matches the
        // resource-id overload.
        if (ctx != null && !TextUtils.isEmpty(msg)) {
            final int duration = type == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            if (AppUtils.isMainThread()) {
                Toast.makeText(ctx, msg, duration).show();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ctx, msg, duration).show();
                    }
                });
            }
        }
    }

    /**
     * 显示一个简单的Alert
     */
    public static void showSimpleAlert(Context ctx, String msg) {
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(ctx);
        // The message goes in the title, and the single positive button has no listener.
        builder.setTitle(msg);
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    /**
     * 显示一个带有两种选择按钮的Alert
     *
     * @param msg    对话框内容
     * @param ok     肯定的选择内容
     * @param cancel 否定的选择内容
     */
    @Deprecated
    public static void showSimpleAlert(Context ctx, String msg, String ok, String cancel) {
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(ctx);
        builder.setTitle(msg);
        builder.setPositiveButton(ok, null);
        builder.setNegativeButton(cancel, null);
        builder.show();
    }

    /**
     * 显示一个简单的Alert
     */
    @Deprecated
    public static void showSimpleAlert(Context ctx, int resId) {
        // The resource id is resolved through ctx before delegating, so ctx must not be null.
        showSimpleAlert(ctx, ctx.getString(resId));

    }

    public static void hideSoftInputWindow(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active. With a view, its window token
        // identifies the window; without one, a null token is passed.
        if (imm.isActive()) {
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromInputMethod(null, 0);
            }
        }
    }

    public static void showSoftInputWindow(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(null, InputMethodManager.SHOW_FORCED);
        }

    }

    public static void hideSoftInputWindow(Context ctx) {
        hideSoftInputWindow(ctx, null);
    }

    /**
     * 将Maker移动到文字末端
     */
    public static void moveMarkerToLast(EditText v) {
        CharSequence text = v.getText();
        // Only Spannable text can carry a selection; placing both ends at the length puts the
        // cursor after the last character.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 发送呼叫本地电话号
     *
     * @param phoneString 电话号
     * @return 是否有效的电话号
     */
    @Deprecated
    public static boolean sendToCall(Context activity, String phoneString) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(phoneString)) {
            // Accepts the number if any of the three RegularUtil checks passes. ACTION_DIAL opens
            // the dialer with the number filled in and does not place the call.
            if (RegularUtil.checkPhone(phoneString) || RegularUtil.checkLandLines(phoneString) || RegularUtil.check400800(phoneString)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + phoneString);
                intent.setData(uri);
                activity.startActivity(intent);
                isValid = true;
            } else {
                // Invalid or empty input shows an alert and the method returns false.
                showSimpleAlert(activity, "请输入正确的手机号");
            }
        } else {
            showSimpleAlert(activity, "请输入号码");
        }
        return isValid;
    }

    /**
     * 调用拨号界面
     */
    public static void call(Context ctx, String tel){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:" + tel);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    //回到安卓手机桌面
    public static void backToLauncher(Context context) {

        // Starting the home category with ACTION_MAIN brings up the launcher and leaves the app in
        // the background.
        Intent MyIntent = new Intent(Intent.ACTION_MAIN);
        MyIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(MyIntent);
    }

    public static SafeClickerView wrap(View view) {
        return new SafeClickerView(view);
    }

    /**
     * 防止瞬间重复点击
     */
    public static class SafeClickerView {
        private View mView;
        /**
         * Holds the time of the last forwarded click; starting at 0 lets the first click pass.
         */
        private long lastValidateTime = 0;
        /**
         * With the default of 0, a second click in the same millisecond is still dropped, because
         * the test is strictly greater.
         */
        private long mInterval = 0;

        public SafeClickerView(View view) {
            mView = view;
        }

        public SafeClickerView interval(long interval) {
            mInterval = interval;
            return this;
        }

        public void clicks(final View.OnClickListener listener) {
            // Replaces any existing click listener on the view.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Only accepted clicks reset the window, so rejected taps do not extend it.
                    // With interval 500, clicks at 1000, 1300 and 1600 ms forward the first and
                    // third.
                    if (now - lastValidateTime > mInterval) {
                        if (listener != null)
                            listener.onClick(v);
                        lastValidateTime = now;
                    }
                }
            });
        }
    }
}
