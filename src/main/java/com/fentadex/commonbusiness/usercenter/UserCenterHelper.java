/*
 * Groups string constants that name a page, a page-view event and four element ids, alongside
 * static report methods that keep no state.
 */
package com.fentadex.commonbusiness.usercenter;

import android.text.TextUtils;

public class UserCenterHelper {
    public static final String PAGE_NAME = "user_center";
    public static final String PAGE_VIEW = "pageview";
    public static final String ELEMENT_ID_PROFILE = "profile";
    public static final String ELEMENT_ID_COPILOT = "copilot";
    public static final String ELEMENT_ID_SIGN_REWARD = "sign_reward";
    public static final String ELEMENT_ID_CALL_HOTLINE = "call_hotline";

    public static void reportViewUserCenter() {

    }

    public static void reportClickUserCenterItem(String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
        }
    }


    public static void reportCheckVersionClick() {

    }
}
