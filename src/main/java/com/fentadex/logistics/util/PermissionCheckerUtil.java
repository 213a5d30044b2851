/*
 * Sends the user to a screen where the app's permissions can be changed. It picks a
 * vendor-specific settings intent from the device manufacturer string and falls back to the
 * standard app details page or to the general settings screen. It also checks whether a permission
 * is granted, in a way that depends on both the device SDK level and the app's target SDK. A
 * dialog lets the user open the permission screen with request code 66, so the calling Activity
 * receives the outcome in onActivityResult.
 */
package com.fentadex.logistics.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;

public class PermissionCheckerUtil {

    /**
     * Substrings matched against the upper-cased manufacturer name; both MIUI and XIAOMI select
     * the Xiaomi editor.
     */
    public static class Manufacturers {

        public static final String MIUI = "MIUI";
        public static final String XIAOMI = "XIAOMI";
        public static final String OPPO = "OPPO";
        public static final String VIVO = "VIVO";
        public static final String HUAWEI = "HUAWEI";
        public static final String SAMSUNG = "SAMSUNG";
        public static final String HONOR = "HONOR";
        public static final String GIONEE = "GIONEE";
        public static final String MEIZU = "MEIZU";

    }

    /**
     * Build.MANUFACTURER as the device reports it; openPermManageUI treats an empty value like an
     * unknown vendor.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static void openPermManageUI(Activity activity, int requestCode) {
        Intent intent;
        String manufacturer = getManufacturer();
        if (!TextUtils.isEmpty(manufacturer)) {
            // The name is upper-cased and matched with contains, so letter case does not matter
            // and the first branch that fits wins. HONOR shares the Huawei intent, while SAMSUNG,
            // unknown names and an empty name get the app details page.
            String upperM = manufacturer.toUpperCase();
            if (upperM.contains(Manufacturers.VIVO)) {
                intent = PermissionCheckerUtil.getVivoPermIntent();
            } else if (upperM.contains(Manufacturers.OPPO)) {
                intent = PermissionCheckerUtil.getOppoPermIntent();
            } else if (upperM.contains(Manufacturers.MIUI) || upperM.contains(Manufacturers.XIAOMI)) {
                intent = PermissionCheckerUtil.getMiuiPermIntent(activity.getPackageName());
            } else if (upperM.contains(Manufacturers.HUAWEI)) {
                intent = PermissionCheckerUtil.getHuaweiPermIntent();
            } else if (upperM.contains(Manufacturers.SAMSUNG)) {
                intent = getAppDetailIntent(activity);
            } else if (upperM.contains(Manufacturers.HONOR)) {
                intent = getHuaweiPermIntent();
            } else if (upperM.contains(Manufacturers.GIONEE)) {
                intent = PermissionCheckerUtil.getGioneePermIntent();
            } else if (upperM.contains(Manufacturers.MEIZU)) {
                intent = PermissionCheckerUtil.getMXPermIntent(activity.getPackageName());
            } else {
                intent = getAppDetailIntent(activity);
            }
        } else {
            intent = getAppDetailIntent(activity);
        }
        // A vendor intent may name an activity that is absent on this device, which makes
        // startActivityForResult throw. The catch then opens the general system settings with the
        // same request code.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }


    /** ******************** 小米系 ********************* **/

    public static Intent getMiuiPermIntent(String packageName) {
        // Implicit intent using the Xiaomi editor action; the package name in the extra tells the
        // editor which app to show.
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", packageName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /** ******************** 魅族 ********************* **/

    public static Intent getMXPermIntent(String pkgName) {
        Intent mIntent = new Intent();
        mIntent.setAction("com.meizu.safe.security.SHOW_APPSEC");
        mIntent.putExtra("packageName", pkgName);
            mIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return mIntent;
    }

    /** ******************** 欧珀 ********************* **/

    public static Intent getOppoPermIntent() {
        // Built from an action string alone, with no component, category or extras.
        return new Intent("com.oppo.safe.permission.PermissionTopActivity");
    }

    /** ******************** 华为 ********************* **/

    public static Intent getHuaweiPermIntent() {
        Intent intent = new Intent();
        // Explicit component in the Huawei system manager package; HONOR devices are routed here
        // as well.
        ComponentName comp = new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
        intent.setComponent(comp);

        return intent;
    }

    /** ******************** vivo ********************* **/


    public static Intent getVivoPermIntent() {
        // Unlike the other vendors, this opens the location settings activity of the standard
        // settings app rather than a per-app permission page.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$LocationSettingsActivity"));
        return intent;
    }

    /** ******************** 金立 ********************* **/

    public static Intent getGioneePermIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.gionee.softmanager",
                "com.gionee.softmanager.softmanager.SoftManagerActivity"));
        return intent;
    }

    public static Intent getAppDetailIntent(Context mContext) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI makes the standard details action show this app's own page.
        localIntent.setData(Uri.parse("package:" + mContext.getPackageName()));
        return localIntent;
    }



    public static boolean selfPermissionGranted(Context mContext,String Permission) {
        // Starts as true, so the result stays granted below Android 6.0, where permissions are
        // given at install time, and also when this app's package info cannot be read.
        boolean result = true;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            int targetSdkVersion = info.applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Apps targeting 23 or higher use the runtime check on Context. Lower targets go
                // through the support PermissionChecker, which also reports permissions the user
                // has revoked through app ops.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {//android 6.0 及以上 判断权限方法
                    // targetSdkVersion >= 23, 使用Context.checkSelfPermission(permission)
                    result = mContext.checkSelfPermission(Permission)
                            == PackageManager.PERMISSION_GRANTED;
                } else {
                    // targetSdkVersion < 23, 使用PermissionChecker.checkSelfPermission(context,permission)
                    result = PermissionChecker.checkSelfPermission(mContext,Permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void showLocationPermissionDialog(final Activity activity, String msg){
        // setCancelable(true) lets the user close the dialog without choosing; only the positive
        // button leads to a settings screen.
        new XWAlertDialog.Builder(activity)
                .setMessage(msg)
                .setDialogName("showLocationPermissionDialog")
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setCancelable(true)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result comes back to this activity under code 66, so a caller that
                        // needs to re-check the permission should look for that code.
                        openPermManageUI(activity,66);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
