package com.lorvonix.lib.commonbusiness.ymmbase.report;

import android.content.Intent;

/**
 * Carries referral page, floor and tab between screens as string extras. Writers do nothing on a
 * null intent. Readers return null for a null intent or a missing extra.
 */
public class ReferTool {
    private static final String ARG_REFER_PAGE = "referPage";
    private static final String ARG_REFER_FLOOR = "referFloor";
    private static final String ARG_REFER_TAB = "referTab";

    /**
     * put referPage of current page into the intent
     */
    public static void referPage(Intent intent, String page) {
        if (intent != null) {
            // A null page is still written, so a later getPage returns null for it as well.
            intent.putExtra(ARG_REFER_PAGE, page);
        }
    }

    /**
     * put referFloor of current page into the intent
     */
    public static void referFloor(Intent intent, String floor) {
        if (intent != null) {
            intent.putExtra(ARG_REFER_FLOOR, floor);
        }
    }

    public static void referTab(Intent intent, String tab) {
        if (intent != null) {
            intent.putExtra(ARG_REFER_TAB, tab);
        }
    }

    /**
     * get referPage of current page
     */
    public static String getPage(Intent intent) {
        return intent == null ? null : intent.getStringExtra(ARG_REFER_PAGE);
    }

    /**
     * get referFloor of current page
     */
    public static String getFloor(Intent intent) {
        return intent == null ? null : intent.getStringExtra(ARG_REFER_FLOOR);
    }

    /**
     * get referTab of current page
     */
    public static String getTab(Intent intent) {
        return intent == null ? null : intent.getStringExtra(ARG_REFER_TAB);
    }
}
