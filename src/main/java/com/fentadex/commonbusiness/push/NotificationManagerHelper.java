/*
 * Sends the user to this app's notification settings, either directly or through a confirm dialog.
 * showNotificationInformDialog shows a non-cancelable dialog whose confirm button calls
 * enterNotificationSettingActivity. That method takes its intent from
 * buildNotificationSettingIntent, which uses the per-app notification settings action on API 21
 * and above and the app-details page below it.
 */
package com.fentadex.commonbusiness.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * 通知栏开关
 */
public class NotificationManagerHelper {

    public static final String NOTIFICATION_ALERT_MESSAGE_DRIVER = "您手机的通知开关未开启，将无法收到货源提示音，请进入【设置】界面开启";
    public static final String NOTIFICATION_ALERT_MESSAGE_CONSIGNOR = "您手机的通知开关未开启，请点击去设置，在界面中打开通知开关";

    /**
     * The dialog is already showing when it is returned to the caller.
     */
    public static XWAlertDialog showNotificationInformDialog(final Context context, String msg) {
        XWAlertDialog dialog = new XWAlertDialog.Builder(context).setMessage(msg).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the settings screen starts, and the start uses
                // the context captured from the outer call.
                dialog.dismiss();
                enterNotificationSettingActivity(context);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).setDialogName("checkNotificationDialog").show();
        return dialog;
    }


    public static void enterNotificationSettingActivity(Context context) {
        Intent intent = buildNotificationSettingIntent(context);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case. An Activity context
        // keeps its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "跳转失败，请去设置中找到运达达.并开启通知开关");
        }
    }

    public static Intent buildNotificationSettingIntent(Context context) {
        // The choice depends on API level alone: 21 and above returns the notification-settings
        // intent, and anything lower returns the app-details intent with a package: URI.
        if (Build.VERSION.SDK_INT >= 21) {
            return buildAppNotificationSettingsIntent_L(context);
        }
        return buildAppDetailSettingsIntent(context);
    }

    private static Intent buildAppDetailSettingsIntent(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Intent buildAppNotificationSettingsIntent_L(Context context) {
        // The action constant is a compile-time string, so it can be used below the API level that
        // declares it. The package and uid extras name this app for the settings screen.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        return intent;
    }

    /**
     * Targets one vendor's notification screen by a fixed component, passing the package and the
     * app_name string resource as extras. setFlags replaces all existing flags with the new-task
     * flag instead of adding it.
     */
    private static Intent buildAppNotificationSettingsIntent_ColorOS(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coloros.notificationmanager", "com.coloros.notificationmanager.AppDetailPreferenceActivity"));
        intent.putExtra("pkg_name", context.getPackageName());
        intent.putExtra("app_name", context.getString(R.string.app_name));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
