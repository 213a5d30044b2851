/*
 * Shows a cancelable dialog telling the user the network is unavailable, with a button that opens
 * the system wireless settings. The static show factory creates an instance, stores the caller's
 * cancel listener and builds the dialog. A single Callback object acts as both the click listener
 * and the cancel listener. Tapping the negative button cancels the dialog, so the caller's
 * listener runs there just as it does for a back press or an outside tap.
 */
package com.ixdetor.lib_common.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.R;

public class AlertNetwork {

    private XWAlertDialog dialog;
    private OnCancelListener cancelL;
    private Context context;
    /**
     * One Callback instance is passed to both buttons and as the cancel listener, so all dialog
     * events are handled in one place.
     */
    private Callback callback = new Callback();

    private class Callback implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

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
                    // Cancelling rather than dismissing fires onCancel, so the caller's
                    // OnCancelListener also runs when the user taps Cancel.
                    dialog.cancel();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    openSetting(context);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            AlertNetwork.this.dialog = null;
        }
    }

    private AlertNetwork(Context context) {
        this.context = context;
    }

    /**
     * The only way to create an instance, since the constructor is private; the alert is returned
     * so the caller can later dismiss it or check isShowing.
     */
    public static AlertNetwork show(Context context, OnCancelListener cancelL) {
        AlertNetwork alert = new AlertNetwork(context);
        alert.setCancelL(cancelL);
        alert.show();
        return alert;
    }

    public static void openSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        PackageManager pm = context.getPackageManager();
        // With no matching activity, startActivity would throw ActivityNotFoundException, so a
        // toast asks the user to change the network settings manually instead.
        if (intent.resolveActivity(pm) == null) {
            ToastUtil.showToast(context, R.string.hint_network_setting_manual);
        } else {
            context.startActivity(intent);
        }
    }

    public void setCancelL(OnCancelListener cancelL) {
        this.cancelL = cancelL;
    }

    public void show() {
        // Dismisses the dialog from an earlier show call so that repeated calls do not stack
        // dialogs.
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
        return dialog != null && dialog.isShowing();
    }

    public interface OnCancelListener {
        void onCancel(AlertNetwork alert);
    }
}
