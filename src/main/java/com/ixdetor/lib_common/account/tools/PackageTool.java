/*
 * Static helpers keyed by package name: tell whether the running app is the package in
 * EXPRESS_PACKAGE_NAME, test whether another package is installed, launch it, or open its store
 * details page. Launch and store failures are logged instead of thrown.
 */
package com.ixdetor.lib_common.account.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixdetor.lib_common.utils.LogUtil;

/**
 * 客户端包名相关工具：区分专线端/货主端，检查安装，打开客户端或应用市场
 */
public class PackageTool {

    private static final String TAG = "PackageTool";

    /**
     * 专线端包名
     */
    private static final String EXPRESS_PACKAGE_NAME = "com.ixdetor.express";

    /**
     * 当前是否专线端
     */
    public static boolean isExpress(Context context) {
        // A null context gives false.
        return context != null && EXPRESS_PACKAGE_NAME.equals(context.getPackageName());
    }

    /**
     * 是否已安装该包名的应用
     */
    public static boolean checkInstall(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent, which maps to false; flags
            // 0 requests no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开已安装的客户端
     */
    public static void startClient(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity; then it only logs
        // and returns.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtil.e(TAG, "no launch intent for " + packageName);
            return;
        }
        // Needed when the context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开应用市场中该包名的详情页
     */
    public static void startStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Throws ActivityNotFoundException when no installed app handles the market scheme;
            // that case is logged.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no app store for " + packageName);
        }
    }
}
