/*
 * Shows a no-network alert. Its positive button opens the system wireless settings; its negative
 * button or a cancel reports to an optional listener. The static show builds and displays an
 * instance in one step. Calling show again on the same instance first dismisses any current
 * dialog, so one instance holds at most one dialog. A single inner Callback serves the buttons and
 * the cancel event and shares the instance's context and listener.
 */
package com.fentadex.logistics.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

public class AlertNetwork {

    private Context context;
    private XWAlertDialog dialog;
    /**
     * One handler shared by both buttons and the cancel event; the button id chosen decides the
     * action.
     */
    private Callback callback = new Callback();

    private OnCancelListener cancelL;

    private AlertNetwork(Context context) {
        this.context = context;
    }

    public static AlertNetwork show(Context context, OnCancelListener l) {
        AlertNetwork alert = new AlertNetwork(context);

        alert.setCancelL(l);

        alert.show();

        return alert;
    }

    public static void openSetting(Context context) {
        Intent settingIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        PackageManager pm = context.getPackageManager();
        // resolveActivity returns null when no activity handles the intent, and starting it anyway
        // would throw ActivityNotFoundException, so a toast asks the user to open the settings by
        // hand.
        if (settingIntent.resolveActivity(pm) == null) {
            // 给予用户提示
            ToastUtil.showToast(context, R.string.hint_network_setting_manual);
        } else {
            context.startActivity(settingIntent);
        }
    }

    public void setCancelL(OnCancelListener cancelL) {
        this.cancelL = cancelL;
    }

    public void show() {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new XWAlertDialog.Builder(context)
                .setTitle(context.getString(R.string.hint_network_unavailable))
                .setMessage(context.getString(R.string.hint_network_setting))
                .setPositiveButton(context.getString(R.string.btn_setting), callback)
                .setNegativeButton(context.getString(R.string.cancel), callback)
                .setCancelable(true)
                .setDialogName("networkDisConnectAlertDialog")
                .setOnCancelListener(callback)
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        // False both when no dialog was built and when the built one is no longer on screen.
        return dialog != null && dialog.isShowing();
    }

    private class Callback implements DialogInterface.OnCancelListener,
            DialogInterface.OnClickListener,
            DialogInterface.OnDismissListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (cancelL != null) {
                cancelL.onCancel(AlertNetwork.this);
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // Cancelling rather than dismissing sends the negative button through
                    // onCancel, so the caller's listener fires the same way as for any other
                    // cancel.
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    AlertNetwork.openSetting(context);
                    break;
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Dropping the reference makes isShowing and dismiss treat the instance as having no
            // dialog.
            AlertNetwork.this.dialog = null;
        }
    }

    /**
     * Receives the alert that was cancelled, so the caller can tell which alert it was or show it
     * again.
     */
    public interface OnCancelListener {
        void onCancel(AlertNetwork alertNetwork);
    }
}
