/*
 * Opens the phone maker's notification-management screen for this app. It chooses a fixed activity
 * by Build.MANUFACTURER and, for some brands, by a ROM version property. One brand hands off
 * entirely to NotificationManagerHelper, and unmatched brands get the standard app-details page.
 * Any exception also falls back to NotificationManagerHelper's notification settings screen.
 */
package com.fentadex.commonbusiness.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.OSUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * 跳转到厂商定制rom的通知管理界面
 */
public class NotificationGuide {

    public static void startNotificationManagerActivity(Context context) {
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String phoneBrand = OSUtils.getMobileType();
            ComponentName comp = null;
            if (phoneBrand.equals("Xiaomi")) {
                comp = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationFilterActivity");
            } else if (phoneBrand.equals("samsung")) {
                // The method returns right after handing off, so none of the extras below are
                // added for this brand.
                NotificationManagerHelper.enterNotificationSettingActivity(context);
                return;
            } else if (phoneBrand.equals("vivo")) {
                String osVerStr = OSUtils.getBuildVersion(OSUtils
                        .VIVO_OS_BUILD_VERSION_TAG);
                // The guard matches AutoStartGuide's vivo check: an empty property or one
                // containing OS_1.0 stops with the failure toast.
                if (TextUtils.isEmpty(osVerStr) || osVerStr.contains("OS_1.0")) {
                    ToastUtil.showToast(context, context.getString(R.string.push_guide_fail));
                    return;
                }
                comp = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
            } else if (phoneBrand.equals("Meizu")) {
                comp = new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
            } else if (phoneBrand.equals("OPPO")) {
                String buildColorOsVerStr = OSUtils.getBuildVersion(OSUtils.OPPO_OS_BUILD_VERSION_TAG);
                String buildName = OSUtils.getBuildVersion(OSUtils.OPPO_BUILD_NAME_TAG);
                int buildNameMainVer = 0;
                if (buildName.startsWith("V") && buildName.length() > 2) {
                    char c = buildName.charAt(1);
                    buildNameMainVer = Character.getNumericValue(c);
                }
                // An empty OTA version leaves comp null even when the build name alone would
                // match. Otherwise the newer notification manager is used for the listed models or
                // a build-name main version above 2 ("V3.0" gives 3). The older screen takes main
                // version 2 or the other listed models.
                if (!TextUtils.isEmpty(buildColorOsVerStr)) {
                    if (buildColorOsVerStr.contains("R9s_11") || buildColorOsVerStr.contains
                            ("A59m") ||
                            buildColorOsVerStr.contains("R9m_11") || buildColorOsVerStr.contains
                            ("A59s_11") || buildNameMainVer > 2) {
                        comp = new ComponentName("com.coloros.notificationmanager", "com.coloros" +
                                ".notificationmanager.AppDetailPreferenceActivity");
                    } else if (buildColorOsVerStr.contains("R7_11") || buildColorOsVerStr.contains
                            ("R7s_11") || (buildNameMainVer < 3 && buildNameMainVer > 1)) {
                        comp = new ComponentName("com.oppo.notification.center", "com.oppo" +
                                ".notification.center.AppDetailActivity");
                    }
                }
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(packageURI);
            }
            if (comp != null) {
                intent.setComponent(comp);
            }
            // The app name and package each go out under several key spellings, and all of them
            // are added on every path that reaches startActivity here.
            intent.putExtra("appName", OSUtils.getAppName(context));
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("app_name", OSUtils.getAppName(context));
            intent.putExtra("pkg_name", context.getPackageName());
            intent.putExtra("package", context.getPackageName());
            intent.putExtra("packagename", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            OSUtil.getRom();
            e.printStackTrace();
            // The fallback builds the API-dependent notification settings intent and adds the
            // new-task flag only for non-Activity contexts.
            NotificationManagerHelper.enterNotificationSettingActivity(context);
        }
    }

}
