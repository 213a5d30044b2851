/*
 * Reads device details for the guide classes: the manufacturer from Build, ROM version strings
 * from hidden system properties through reflection, the version of an installed system package,
 * and this app's label. Each reader catches its own failures and returns null, an empty string or
 * a partly filled object instead of throwing.
 */
package com.fentadex.commonbusiness.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 获取手机厂商及系统版本信息
 */
public class OSUtils {
    /**
     * These are the system property keys that callers pass to getBuildVersion.
     */
    public static final String OPPO_OS_BUILD_VERSION_TAG = "ro.build.version.ota";
    public static final String OPPO_BUILD_NAME_TAG = "ro.build.version.opporom";
    public static final String VIVO_OS_BUILD_VERSION_TAG = "ro.vivo.os.version";
    public static final String HUAWEI_EMUI_BUILD_VERSION_TAG = "ro.build.version.emui";

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getMobileType() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机OS 版本
     */
    public static String getBuildVersion(String buildVersionTag) {
        // The result stays null when the hidden class or its get(String) method cannot be reached
        // or the call throws, so callers must handle null.
        String buildVersion = null;
        try {
            final Class<?> clazz = Class.forName("android.os.SystemProperties");
            final Method method = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});
            // Because get is static, invoke ignores the Class object passed as the receiver.
            buildVersion = (String) method.invoke(clazz, new Object[]{buildVersionTag});
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return buildVersion;
    }

    public static SamsungVersionInfo getSamsungVersion(Context context) {
        SamsungVersionInfo info = new SamsungVersionInfo();
        try {
            PackageManager packageManager = context.getPackageManager();
            // Installed packages are scanned in list order and the scan stops at the first of the
            // two known names, so if both are installed the one listed first decides.
            List<PackageInfo> pkgs = packageManager.getInstalledPackages(0);
            if (pkgs != null) {
                for (int i = 0; i < pkgs.size(); i++) {
                    PackageInfo p = pkgs.get(i);
                    Boolean flag = false;
                    if ("com.samsung.android.sm".equals(p.packageName)) {
                        info.setPackageName("com.samsung.android.sm");
                        flag = true;
                    } else if ("com.samsung.android.sm_cn".equals(p.packageName)) {
                        info.setPackageName("com.samsung.android.sm_cn");
                        flag = true;
                    }
                    if (flag) {
                        // The matched package is looked up again to read its versionName. If that
                        // lookup throws, the package name stays set but the version does not.
                        PackageInfo packageInfo = packageManager.getPackageInfo(info
                                .getPackageName(), 0);
                        info.setVersionName(packageInfo.versionName);
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This return is reached when the package list is null, neither package is installed, or
        // the scan throws.
        return info;
    }

    public static String getAppName(Context context) {
        String name = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
            // A failed lookup leaves the name as the empty string.
            name = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;

    }
}
