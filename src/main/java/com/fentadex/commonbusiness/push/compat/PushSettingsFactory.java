/*
 * Builds the list of display items for phone settings that cannot be ticked off in the app, chosen
 * by the device's ROM family, its ROM base version and the Android SDK level. The public entry
 * point reads the ROM once, picks one private builder and returns what that builder makes. Every
 * builder creates a new ArrayList on each call, so callers may change the result. Any ROM or
 * version that no branch matches falls through to an empty list.
 */
package com.fentadex.commonbusiness.push.compat;

import android.os.Build;

import com.lorvonix.lib.commonbusiness.ymmbase.util.OSUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.constant.OSConstant;
import com.lorvonix.lib_adapter.display.BaseDisplayBean;

import java.util.ArrayList;
import java.util.List;

public class PushSettingsFactory {

    public static List<BaseDisplayBean> createUncheckableSettings() {
        OSConstant.ROM rom = OSUtil.getRom();
        switch (rom) {
            case MIUI:
                // MIUI gets the two-item list only with base version 9 or higher on Android N (API
                // 24) or later. For example, MIUI 9 on API 23 fails this test and drops to the
                // MIUI 8 branch, while MIUI 7 reaches the break and gets the empty default.
                if (rom.getBaseVersion() >= 9 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return createUncheckableSettings_MIUI9_N();
                } else if (rom.getBaseVersion() >= 8) {
                    return createUncheckableSettings_MIUI8();
                }
                break;
            case ColorOS:
                // ColorOS ignores its own version and checks only for Android N or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return createUncheckableSettings_ColorOS31();
                }
                break;
            case EMUI:
                // EMUI matches only base version exactly 5, so 4 or 6 fall through to the empty
                // default.
                if (rom.getBaseVersion() == 5) {
                    return createUncheckableSettings_EMUI5();
                }
                break;
            default:
                break;
        }
        return createUncheckableSettings_Default();
    }

    private static List<BaseDisplayBean> createUncheckableSettings_Default() {
        return new ArrayList<>();
    }

    private static List<BaseDisplayBean> createUncheckableSettings_EMUI5() {
        List<BaseDisplayBean> list = new ArrayList<>();
        // 华为忽略清理
        list.add(new EMUI5IgnoreClearBean());
        // 允许自启动
        list.add(new EMUI5AutoBootBean());
        return list;
    }

    private static List<BaseDisplayBean> createUncheckableSettings_ColorOS31() {
        List<BaseDisplayBean> list = new ArrayList<>();
        // 允许忽略电池优化设置
        list.add(new CLR31BatteryOptimizationsBean());
        // 允许自启动设置
        list.add(new CLR31AutoBootBean());
        return list;
    }

    private static List<BaseDisplayBean> createUncheckableSettings_MIUI9_N() {
        List<BaseDisplayBean> list = new ArrayList<>();
        list.add(new MIUI9NotificationImportanceBean());
        list.add(new MIUI8AutoBootBean());
        return list;
    }

    private static List<BaseDisplayBean> createUncheckableSettings_MIUI8() {
        List<BaseDisplayBean> list = new ArrayList<>();
        list.add(new MIUI8AutoBootBean());
        return list;
    }
}
