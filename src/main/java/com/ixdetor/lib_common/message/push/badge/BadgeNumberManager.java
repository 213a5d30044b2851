/*
 * Sets the app icon badge count by choosing a mechanism from Build.MANUFACTURER: a launcher
 * content-provider call for one MobileBrand, and launcher broadcasts carrying the package and
 * launcher activity for the others. Manufacturers matching no branch get no update. Every path
 * needs the launcher activity's class name, and any exception is printed rather than thrown.
 */
package com.ixdetor.lib_common.message.push.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * 桌面角标：按手机品牌使用各桌面的角标接口，不支持的品牌不做处理(小米见 BadgeNumberManagerXiaoMi)
 */
public class BadgeNumberManager {

    private final Context mContext;

    private BadgeNumberManager(Context context) {
        // Keeps the application context when available, so the manager does not hold on to the
        // caller's Activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    public void setBadgeNumber(int number) {
        String launcherClassName = getLauncherClassName();
        // Without a launcher activity there is no class name for the launcher to match, so nothing
        // is sent.
        if (launcherClassName == null) {
            return;
        }
        // Compared case-insensitively against the MobileBrand constants.
        String brand = Build.MANUFACTURER;
        try {
            if (MobileBrand.HUAWEI.equalsIgnoreCase(brand)) {
                setHuaweiBadge(number, launcherClassName);
            } else if (MobileBrand.SAMSUNG.equalsIgnoreCase(brand) || MobileBrand.LG.equalsIgnoreCase(brand)) {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", number);
                intent.putExtra("badge_count_package_name", mContext.getPackageName());
                intent.putExtra("badge_count_class_name", launcherClassName);
                mContext.sendBroadcast(intent);
            } else if (MobileBrand.SONY.equalsIgnoreCase(brand)) {
                Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
                // This branch sends a show flag and the count as a string; a count of 0 sets the
                // flag to false.
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", number > 0);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(number));
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", mContext.getPackageName());
                mContext.sendBroadcast(intent);
            } else if (MobileBrand.OPPO.equalsIgnoreCase(brand) || MobileBrand.VIVO.equalsIgnoreCase(brand)) {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", mContext.getPackageName());
                intent.putExtra("className", launcherClassName);
                intent.putExtra("notificationNum", number);
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Failures from the broadcasts or the provider call are printed and swallowed, so
            // setBadgeNumber returns normally.
            e.printStackTrace();
        }
    }

    private void setHuaweiBadge(int number, String launcherClassName) {
        Bundle bundle = new Bundle();
        bundle.putString("package", mContext.getPackageName());
        bundle.putString("class", launcherClassName);
        bundle.putInt("badgenumber", number);
        // Passes package, class and count in the extras bundle of the provider's change_badge
        // method, with a null arg string.
        mContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge", null, bundle);
    }

    private String getLauncherClassName() {
        // Null when the package has no launcher activity; otherwise its component gives the
        // activity class name the launchers match against.
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launchIntent == null) {
            return null;
        }
        ComponentName componentName = launchIntent.getComponent();
        return componentName == null ? null : componentName.getClassName();
    }
}
