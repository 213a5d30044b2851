/*
 * Stores the user's font size choice, and a flag for showing the config entry in the cargo list,
 * in the private preference file named font, reached through ContextUtil.get(). When a choice is
 * saved, it decides shouldShowBigFont; otherwise the system font scale does.
 */
package com.fentadex.business.accessibility;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class FontScaleConfig {
    public static final int SCALE_UNSPECIFIED = -1;
    public static final int SCALE_NORMAL = 0;
    public static final int SCALE_BIG = 1;

    private static final String PREF_NAME_FONT = "font";
    private static final String KEY_SCALE = "scale";

    private static final String KEY_SHOW_CONFIG_ENTRY_IN_CARGOES_PAGE = "entry";

    /**
     * Values other than SCALE_NORMAL and SCALE_BIG are dropped, so SCALE_UNSPECIFIED is never
     * written and a saved choice cannot be cleared through this method.
     */
    public static void configFontScale(int scale) {
        if (scale == SCALE_NORMAL || scale == SCALE_BIG) {
            ContextUtil.get().getSharedPreferences(PREF_NAME_FONT, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(KEY_SCALE, scale)
                    .apply();
        }
    }

    /**
     * Returns true once either choice has been saved, including SCALE_NORMAL, and false only while
     * the key is absent.
     */
    public static boolean isBigFontConfigurated() {
        int fontScaleConfig = ContextUtil.get().getSharedPreferences(PREF_NAME_FONT, Context.MODE_PRIVATE)
                .getInt(KEY_SCALE, SCALE_UNSPECIFIED);
        return fontScaleConfig != SCALE_UNSPECIFIED;
    }

    public static boolean shouldShowBigFont() {
        final int scale = ContextUtil.get().getSharedPreferences(PREF_NAME_FONT, Context.MODE_PRIVATE).getInt(KEY_SCALE, SCALE_UNSPECIFIED);
        boolean result;
        switch (scale) {
            case SCALE_BIG:
                result = true;
                break;
            case SCALE_NORMAL:
                result = false;
                break;
            default:
                // With no saved choice, a system fontScale of 1.15 gives true and 1.0 gives false.
                result = ContextUtil.get().getResources().getConfiguration().fontScale >= 1.1f;
                break;
        }
        return result;
    }

    /**
     * Defaults to true until saveShouldShowFontConfigEntryInCargoListPage writes false.
     */
    public static boolean shouldShowFontConfigEntryInCargoListPage() {
        return ContextUtil.get().getSharedPreferences(PREF_NAME_FONT, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_CONFIG_ENTRY_IN_CARGOES_PAGE, true);
    }

    public static void saveShouldShowFontConfigEntryInCargoListPage(boolean shouldShow) {
        ContextUtil.get().getSharedPreferences(PREF_NAME_FONT, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_SHOW_CONFIG_ENTRY_IN_CARGOES_PAGE, shouldShow)
                .apply();
    }
}
