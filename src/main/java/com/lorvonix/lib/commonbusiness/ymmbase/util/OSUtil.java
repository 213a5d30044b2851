/*
 * Identifies the device ROM by reading system properties through reflection and caches the result
 * as an enum constant that carries its major version. getRom checks the properties in a fixed
 * order, and the first non-empty one wins. parseBaseVersion pulls the number out of that
 * property's value. The detection runs once per process, under the class lock.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.constant.OSConstant;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 识别手机系统（ROM）及主版本号
 */
public class OSUtil {

    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";     // 如 V9
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";       // 如 EmotionUI_5.0
    private static final String KEY_COLOROS_VERSION = "ro.build.version.opporom"; // 如 V3.1

    private static OSConstant.ROM sRom;

    public static synchronized OSConstant.ROM getRom() {
        if (sRom != null) {
            return sRom;
        }
        String version;
        // The assignment inside the condition keeps the matched property's value in version for
        // parsing below; when all properties are empty, Other gets base version 0.
        if (!TextUtils.isEmpty(version = getProp(KEY_MIUI_VERSION))) {
            sRom = OSConstant.ROM.MIUI;
        } else if (!TextUtils.isEmpty(version = getProp(KEY_EMUI_VERSION))) {
            sRom = OSConstant.ROM.EMUI;
        } else if (!TextUtils.isEmpty(version = getProp(KEY_COLOROS_VERSION))) {
            sRom = OSConstant.ROM.ColorOS;
        } else {
            sRom = OSConstant.ROM.Other;
        }
        // This changes the shared enum constant, so every holder of that constant sees the same
        // version.
        sRom.setBaseVersion(parseBaseVersion(version));
        return sRom;
    }

    /**
     * 取版本串中的第一个数字，如 "EmotionUI_5.0" → 5
     */
    private static int parseBaseVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            // Examples: "V9" gives 9 and "V3.1" gives 3.
            Matcher matcher = Pattern.compile("\\d+").matcher(version);
            if (matcher.find()) {
                try {
                    // A run of digits too long for an int fails parseInt, and that case returns 0.
                    return Integer.parseInt(matcher.group());
                } catch (NumberFormatException e) {
                    // ignore
                }
            }
        }
        return 0;
    }

    private static String getProp(String key) {
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by reflection; any
            // failure gives null, which counts as a missing property.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
