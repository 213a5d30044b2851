/*
 * Decides where a tapped push message leads and reports push-related device state. Two app
 * variants share this code, and PackageTool.isExpress chooses the package name, home route factory
 * and tab mapping for each. pushMessageGoto opens a web page or the variant's home screen for a
 * message link. With no link, it brings the app up only when isRunningForeground says another app
 * is in front. isNotificationEnabled and targetTabPosition are separate helpers that read the
 * shared application context.
 */
package com.ixdetor.lib_common.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.ConsignorUriFactory;
import com.ixdetor.lib_common.scheme.factory.ExpressUriFactory;
import com.ixdetor.lib_common.scheme.factory.UriFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PushUtil {
    /**
     * Compares the package of the top activity in the most recent task with the current variant's
     * package. Any failure, such as an empty task list, gives false.
     */
    public static boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String currentPackageName = cn.getPackageName();
            String packageName = "";
            if (PackageTool.isExpress(context)) {
                packageName = "com.ixdetor.express";
            } else {
                packageName = "com.ixdetor.consignor";
            }
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(packageName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Every start adds the new-task flag, because the context passed in may not be an Activity.
     */
    public static void pushMessageGoto(Context context, String uri, boolean isWeb) {
        if (!TextUtils.isEmpty(uri)) {
            if (isWeb) {
                Intent intent = RouterManager.route(context, UriFactory.web(uri));
                // addFlags keeps whatever flags the router set, while the home routes below use
                // setFlags, which replaces them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                if (PackageTool.isExpress(context)) {
                    Intent intent = RouterManager.route(context, ExpressUriFactory.home(uri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = RouterManager.route(context, ConsignorUriFactory.home(uri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } else {
            //如果不在前台
            if (!isRunningForeground(context)) {
                if (PackageTool.isExpress(context)) {
                    Intent intent = RouterManager.route(context, ExpressUriFactory.home("0"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = RouterManager.route(context, ConsignorUriFactory.home("0"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Reports whether this app's notifications are allowed. Above Android 6.0 it asks
     * NotificationManagerCompat. From 5.0 to 6.0 it reads the notification app-op through
     * reflection. Below 5.0, or on any failure, it answers true.
     */
    public static boolean isNotificationEnabled() {
        boolean isSysOpen = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    NotificationManagerCompat notifi = NotificationManagerCompat.from(CommonApplication.getInstance().getContext());
                    isSysOpen = notifi.areNotificationsEnabled();
                } else {
                    AppOpsManager mAppOps = (AppOpsManager) CommonApplication.getInstance().getContext().getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = CommonApplication.getInstance().getContext().getApplicationInfo();
                    String pkg = CommonApplication.getInstance().getContext().getApplicationContext().getPackageName();
                    int uid = appInfo.uid;
                    Class appOpsClass = null;
                    appOpsClass = Class.forName(AppOpsManager.class.getName());

                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // The field is static, so the object passed to get is ignored.
                    int value = (int) opPostNotificationValue.get(Integer.class);
                    int checkOpNoThrow = (int) checkOpNoThrowMethod.invoke(mAppOps, new Object[]{value, uid, pkg});
                    // Only MODE_ALLOWED counts as enabled, and any other mode gives false.
                    isSysOpen = checkOpNoThrow == AppOpsManager.MODE_ALLOWED;
                }
            } else {
                isSysOpen = true;
            }
        } catch (NoClassDefFoundError e) {
            isSysOpen = true;
        } catch (Exception e) {
            return true;
        }

        return isSysOpen;
    }

    /**
     * @param msgTab 服务器对应的tab
     */
    public static int targetTabPosition(int msgTab) {
        // Maps the server's tab number to the variant's tab index, and unlisted numbers fall to 0.
        // For example, in the express variant 3 gives 4 and 4 gives 3. In the other variant, both
        // 2 and 3 give 2.
        int targetTab = 0;
        boolean isExpress = PackageTool.isExpress(CommonApplication.getInstance().getContext());
        if (isExpress) {
            switch (msgTab) {
                case 5:
                    targetTab = 0;
                    break;
                case 6:
                    targetTab = 1;
                    break;
                case 7:
                    targetTab = 2;
                    break;
                case 3:
                    targetTab = 4;
                    break;
                case 4:
                    targetTab = 3;
                    break;
            }
        } else {
            switch (msgTab) {
                case 6:
                    targetTab = 0;
                    break;
                case 4:
                    targetTab = 1;
                    break;
                case 3:
                case 2:
                    targetTab = 2;
                    break;
            }
        }
        return targetTab;
    }


}
