/*
 * Keeps login state in the private "login_cookies" SharedPreferences file: a login flag, token,
 * user id, user name, a numeric code, and the account profile as a JSON record with data, code and
 * msg fields. The profile is also cached in a static field, which is loaded from that record on
 * first use of the class, replaced by saveAccount and cleared by clearLoginInfo. saveAccount reads
 * the code stored by saveCode, so saveCode must run first for the record to carry it. Each getter
 * reads the preferences on every call and falls back to an empty string.
 */
package com.ixdetor.lib_common.account.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.ixdetor.lib_common.account.network.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCookies {
    private static final String SP_FILE_LOGIN = "login_cookies";
    private static final String KEY_TOKEN     = "token";
    private static final String KEY_USERID    = "userId";
    private static final String KEY_USERNAME  = "userName";
    private static final String KEY_CODE      = "code";

    private static final String KEY_LOGIN_FLAG  = "login_flag";
    private static final String KEY_ACCOUNT_INFO  = "account";
    private static final String KEY_USERTYPE = "userType";

    //登陆成功后的结果
    private static UserProfile mAccount;
    static {
        // Loads the cached profile once, when the class is first used, from the data field of the
        // stored record (see saveAccount). If nothing is stored, the record is empty, or it cannot
        // be parsed as a profile, mAccount stays null.
        String account = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE).getString(KEY_ACCOUNT_INFO, null);
        try {
            mAccount = (account != null ? new Gson().fromJson(new JSONObject(account).optString("data"), UserProfile.class) : null);
        } catch (Exception e) {

        }
    }

    public static void login(){
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        settings.edit().putBoolean(KEY_LOGIN_FLAG, true).apply();
    }

    public static boolean isLogin(){
        return ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE).getBoolean(KEY_LOGIN_FLAG,false);
    }

    /**
     * 清除登录信息
     */
    static public void clearLoginInfo(){
        // Builds the same logged-out record that saveAccount(null) writes: data "", code -1, msg
        // "". Readers of the record then see this shape instead of a stale profile.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data","");
            jsonObject.put("code",-1);
            jsonObject.put("msg", "");
        }catch (JSONException e) {
        }
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        // With the flag false, isLogin returns false. The token is set to "" rather than removed,
        // so getToken returns "" in both cases. User id, user name and code stay stored.
        settings.edit().putBoolean(KEY_LOGIN_FLAG, false).apply();
        settings.edit().putString(KEY_TOKEN,"").apply();
        settings.edit().putString(KEY_ACCOUNT_INFO, jsonObject.toString()).apply();
        mAccount = null;
        // Also removes the "auth" entry from a separate "auth" preferences file.
        SharedPreferences authSp = ContextUtil.get().getSharedPreferences("auth",Context.MODE_PRIVATE);
        authSp.edit().remove("auth").apply();
    }

    public static void saveToken(String userToken){
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        settings.edit().putString(KEY_TOKEN, userToken).apply();
    }

    public static void saveUserId(String userId){
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        settings.edit().putString(KEY_USERID, userId).apply();
    }

    public static void saveUserName(String userName){
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        settings.edit().putString(KEY_USERNAME, userName).apply();
    }

    public static void saveCode(int code) {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        // commit writes synchronously, unlike the apply calls elsewhere, so the code is stored
        // before saveAccount reads it.
        settings.edit().putInt(KEY_CODE, code).commit();
    }

    public static String getToken(){
        return ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    public static String getUserId(){
        return ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE).getString(KEY_USERID, "");
    }

    public static String getUserName(){
        return ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE).getString(KEY_USERNAME, "");
    }

    public static void saveAccount(UserProfile account) {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        // The cache is set before serialising, so getmAccount returns the new profile even if
        // building the JSON throws.
        mAccount = account;
        JSONObject jsonObject = new JSONObject();
        try {
            if (mAccount == null) {
                jsonObject.put("data","");
                jsonObject.put("code",-1);
                jsonObject.put("msg", "");
            } else {
                // The profile goes through a JSON string and is then parsed into a JSONObject, so
                // data nests as an object. The static initialiser reads it back with
                // optString("data"), which yields that object's JSON text for Gson.
                JSONObject data = new JSONObject(JsonUtil.toJson(mAccount));
                jsonObject.put("data",data);
                // Uses the code stored by saveCode, or -1 if none was saved.
                jsonObject.put("code", settings.getInt(KEY_CODE, -1));
                jsonObject.put("msg", "");
            }
            settings.edit().putString(KEY_ACCOUNT_INFO, jsonObject.toString()).apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the stored record as a raw string. If it was never saved, this is the logged-out
     * shape {"data":"","code":-1,"msg":""}.
     */
    public static String getAccount() throws JSONException {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(SP_FILE_LOGIN, Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data","");
        jsonObject.put("code",-1);
        jsonObject.put("msg", "");
        return settings.getString(KEY_ACCOUNT_INFO, jsonObject.toString());
    }

    /**
     * Null until a profile is loaded at class initialisation or passed to saveAccount, and again
     * after clearLoginInfo.
     */
    public static UserProfile getmAccount() {
        return mAccount;
    }
}
