/*
 * Keeps a login flag, account, password, user id and user type in the private login_cookies
 * preference file. The static block runs once per process, on first use of the class. It copies
 * data from login_info when login_cookies has not yet been marked transferred. After that, every
 * method reads and writes login_cookies only. clear wipes the file but keeps that mark, and login
 * only sets the flag.
 */
package com.fentadex.business.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class LoginCookies {

    private static final String SP_FILE_LOGIN = "login_cookies";
    private static final String SP_FILE_LOGIN_OLD = "login_info";
    private static final String NAME_LOGIN_FLAG = "login_flag";
    private static final String NAME_USER_TYPE = "userType";
    private static final String NAME_ACCOUNT = "account";
    private static final String NAME_PASSWORD = "password";
    private static final String NAME_USER_ID = "userId";
    private static final String NAME_TRANSFERRED = "transferred";

    // One-time migration of login data from the old preference file
    static {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        boolean transferred = settings.getBoolean(NAME_TRANSFERRED, false);
        // Values are copied only when login_info holds a true login flag, but the transferred mark
        // is written either way, so the copy is attempted just once.
        if (!transferred) {
            SharedPreferences.Editor edit = settings.edit();
            SharedPreferences oldSettings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN_OLD,
                    Context.MODE_PRIVATE);
            boolean isLogin = oldSettings.getBoolean(NAME_LOGIN_FLAG, false);
            if (isLogin) {
                edit.putBoolean(NAME_LOGIN_FLAG, true);
                edit.putString(NAME_ACCOUNT, oldSettings.getString(NAME_ACCOUNT, ""));
                edit.putString(NAME_PASSWORD, oldSettings.getString(NAME_PASSWORD, ""));
                // Stored as a String, the form lib_common's LoginCookies writes at login.
                edit.putString(NAME_USER_ID, String.valueOf(oldSettings.getLong(NAME_USER_ID, 0)));
                // The user type falls back to 2 when the old file has none.
                edit.putInt(NAME_USER_TYPE, oldSettings.getInt(NAME_USER_TYPE, 2));
            }
            // commit writes synchronously, so the mark and the copied values are saved before the
            // class finishes loading.
            edit.putBoolean(NAME_TRANSFERRED, true).commit();
        }
    }

    public static void clear() {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        // The transferred flag is kept, so a later process does not copy from login_info again.
        settings.edit().clear().putBoolean(NAME_TRANSFERRED, true).apply();
    }

    public static boolean isLogin() {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        // Returns false both when never logged in and after clear.
        return settings.getBoolean(NAME_LOGIN_FLAG, false);
    }

    public static void login() {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        settings.edit().putBoolean(NAME_LOGIN_FLAG, true).apply();
    }

    /***
     * @deprecated Please DO NOT USE it!!!
     */
    @Deprecated
    public static long getCurrentUserId() {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        // lib_common's LoginCookies writes userId as a String at login.
        String userId = settings.getString(NAME_USER_ID, "");
        // Returns 0 when no id is stored or when it contains any non-digit character; a stored
        // "12345" becomes 12345L.
        return !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId) ? Long.parseLong(userId) : 0;
    }
}
