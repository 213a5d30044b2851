/*
 * Prompts the user when the GPS provider is disabled and offers to open location settings. The
 * last dialog is held weakly in a static field. A repeat call skips while that dialog is visible,
 * without keeping the dialog or its activity alive.
 */
package com.fentadex.logistics.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

import java.lang.ref.WeakReference;

/**
 * 检查GPS定位服务是否开启，未开启时提示去设置中打开
 */
public class CheckGpsSettingUtil {

    private static WeakReference<Dialog> sShowing;

    public static void checkGpsInfo(final Activity activity) {
        // Finishing activities are skipped, since a dialog cannot be shown on them.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager is treated like enabled GPS, so no prompt appears.
        if (lm == null || lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        Dialog showing = sShowing == null ? null : sShowing.get();
        if (showing != null && showing.isShowing()) {
            // 提示已在显示
            return;
        }
        Dialog dialog = new XWAlertDialog.Builder(activity)
                .setTitle("定位服务未开启")
                .setMessage("请在设置中开启GPS定位服务，以便获取您的位置信息")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // If no activity handles the location settings action, the general
                            // settings screen opens instead.
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // Stored after show(), so the next call sees this dialog as showing.
        sShowing = new WeakReference<>(dialog);
    }
}
