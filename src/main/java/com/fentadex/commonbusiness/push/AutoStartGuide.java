/*
 * Opens the phone maker's own auto-start management screen for this app. It picks the target
 * activity from Build.MANUFACTURER and from ROM version strings that OSUtils reads from system
 * properties or from an installed system package. Each recognised brand maps to a fixed package
 * and class, and an unmatched brand gets the standard app-details settings page. Some branches
 * stop early with a failure toast when the version they need is empty. Any exception while
 * choosing or starting the target falls back to the general system settings screen.
 */
package com.fentadex.commonbusiness.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.OSUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * 跳转到厂商定制rom的自启动管理界面
 */
public class AutoStartGuide {

    public static void startAutoStartManagerActivity(Context context) {
        Intent intent = new Intent();
        try {
            // The flag is set on every path because the context may be an application or service
            // context rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = null;
            // Brand checks are exact, case-sensitive string comparisons, so each literal below
            // must match the manufacturer value character for character.
            String phoneBrand = OSUtils.getMobileType();
            if (phoneBrand.equals("Xiaomi")) {
                comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (phoneBrand.equals("samsung")) {
                SamsungVersionInfo info = OSUtils.getSamsungVersion(context);
                String sumsunVersion = info.getVersionName();
                String packageNameSamsung = info.getPackageName();
                if (TextUtils.isEmpty(sumsunVersion)) {
                    ToastUtil.showToast(context, context.getString(R.string.push_guide_fail));
                    return;
                }
                String mainVersion = null;
                // Only the text before the first dot counts, and a version with no dot gives no
                // main version. For example, "2.1.3" gives "2", while "16" alone leaves
                // mainVersion null and ends in the failure toast.
                String[] versionParts = sumsunVersion.split("\\.");
                if (versionParts.length >= 2) {
                    mainVersion = versionParts[0];
                }
                if (TextUtils.isEmpty(mainVersion)) {
                    ToastUtil.showToast(context, context.getString(R.string.push_guide_fail));
                    return;
                }
                // Main versions 1, 16 and 2 pick different screens only when the found package is
                // the _cn one. Every other combination falls to the last branch and its fixed
                // package.
                if ("com.samsung.android.sm_cn".equals(packageNameSamsung) && "1".equals(mainVersion)) {
                    comp = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
                } else if ("com.samsung.android.sm_cn".equals(packageNameSamsung) && "16".equals(mainVersion)) {
                    comp = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                } else if ("com.samsung.android.sm_cn".equals(packageNameSamsung) && "2".equals(mainVersion)) {
                    comp = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity");
                } else {
                    comp = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                }
            } else if (phoneBrand.equals("HUAWEI")) {
                // The digit just before the first dot is taken as the main version. A value ending
                // in "_4.1" yields 4 and the startup list, while "_3.1" yields 3 and the older
                // protect screen. An empty or dotless value leaves comp null.
                String emuiVer = OSUtils.getBuildVersion(OSUtils.HUAWEI_EMUI_BUILD_VERSION_TAG);
                if (!TextUtils.isEmpty(emuiVer) && emuiVer.contains(".")) {
                    int index = emuiVer.indexOf(".");
                    char c = emuiVer.charAt(index - 1);
                    int emuiMainVerCode = Character.getNumericValue(c);
                    if (emuiMainVerCode > 3) {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } else {
                        comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    }
                }
            } else if (OSUtils.getMobileType().equals("vivo")) {
                String osVerStr = OSUtils.getBuildVersion(OSUtils.VIVO_OS_BUILD_VERSION_TAG);
                // An empty property, or one containing OS_1.0, stops with the failure toast. Any
                // other value opens the same fixed screen.
                if (TextUtils.isEmpty(osVerStr) || osVerStr.contains("OS_1.0")) {
                    ToastUtil.showToast(context, context.getString(R.string.push_guide_fail));
                    return;
                }
                comp = new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
            } else if (phoneBrand.equals("Meizu")) {
                comp = new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
            } else if (phoneBrand.equals("OPPO")) {
                String buildColorOsVerStr = OSUtils.getBuildVersion(OSUtils.OPPO_OS_BUILD_VERSION_TAG);
                String buildName = OSUtils.getBuildVersion(OSUtils.OPPO_BUILD_NAME_TAG);
                int buildNameMainVer = 0;
                // The single character after a leading V is read as the main version, so "V3.0"
                // gives 3. Values without a leading V, or of two characters or fewer, keep 0.
                if (buildName.startsWith("V") && buildName.length() > 2) {
                    char c = buildName.charAt(1);
                    buildNameMainVer = Character.getNumericValue(c);
                }
                if (TextUtils.isEmpty(buildColorOsVerStr)) {
                    ToastUtil.showToast(context, context.getString(R.string.push_guide_fail));
                    return;
                }
                // The checks run in order and the first hit wins: model substrings of the OTA
                // version first, then a build-name main version of exactly 2, then any device
                // below API 24. When none applies, comp stays null and no component is set.
                if (buildColorOsVerStr.contains("R7_11") || buildColorOsVerStr.contains("R7s_11")) {
                    comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity");
                } else if (buildColorOsVerStr.contains("A59m_11") || buildColorOsVerStr.contains("A37m")) {
                    comp = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                } else if (buildNameMainVer < 3 && buildNameMainVer > 1) {
                    comp = new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                } else if (Build.VERSION.SDK_INT < 24) {
                    comp = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                }
            } else {
                // Unmatched brands use the app-details action with a package: URI for this app, so
                // no component is needed.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri packageURI = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(packageURI);
            }

            if (comp != null) {
                intent.setComponent(comp);
            }
            // This extra is added on every path, including the app-details one.
            intent.putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            /** 跳转失败时打开系统设置界面，让用户自己选择 */
            OSUtil.getRom();
            // A fresh intent replaces the failed one, so none of the component, data or extras
            // chosen above carry over.
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

}
