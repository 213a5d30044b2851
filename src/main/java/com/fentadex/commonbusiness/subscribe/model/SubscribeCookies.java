/*
 * Persists subscription settings in one private SharedPreferences file named subscribe_info: a
 * goods-notify flag, a subscribed line count and the last city id. Each getter and setter reopens
 * the file through the context from ContextUtil, so nothing is cached here and calls may come in
 * any order. Setters use apply, which updates the in-memory values at once and writes to disk in
 * the background.
 */
package com.fentadex.commonbusiness.subscribe.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class SubscribeCookies {
    public static final String SUBSCRIBE_INFO = "subscribe_info";
    public static final String KEY_SUBSCRIBE_LINE_COUNT = "subscribe_line_count";
    public static final String KEY_RECEIVE_GOODS_NOTIFY = "receive_goods_notify";
    public static final String KEY_LAST_CITY_ID = "last_city_id";

    /**
     * Removes every key in subscribe_info, so later reads fall back to their defaults: true for
     * the notify flag and 0 for the line count and city id.
     */
    public static void clear() {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(
                SUBSCRIBE_INFO, Context.MODE_PRIVATE
        );
        settings.edit().clear().apply();
    }

    /**
     * 获取全局接货提示开关
     */
    public static boolean getGoodsNotifyFlag() {
        SharedPreferences cookies = ContextUtil.get().getSharedPreferences(
                SUBSCRIBE_INFO, Context.MODE_PRIVATE);
        // Defaults to true, so notifications count as on until a false has been saved.
        return cookies.getBoolean(KEY_RECEIVE_GOODS_NOTIFY, true);
    }

    public static void saveGoodsNotifyFlag(boolean send) {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(
                SUBSCRIBE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_RECEIVE_GOODS_NOTIFY, send);
        editor.apply();
    }

    public static int getSubscribeLineCount() {
        SharedPreferences cookies = ContextUtil.get().getSharedPreferences(
                SUBSCRIBE_INFO, Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved, so an unset count cannot be told apart from a stored
        // 0.
        return cookies.getInt(KEY_SUBSCRIBE_LINE_COUNT, 0);
    }

    public static void saveSubscribeLineCount(int count) {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(
                SUBSCRIBE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_SUBSCRIBE_LINE_COUNT, count);
        editor.apply();
    }

    public static void saveLastCityId(int cityId) {
        SharedPreferences settings = ContextUtil.get().getSharedPreferences(
                SUBSCRIBE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(KEY_LAST_CITY_ID, cityId);
        editor.apply();
    }

    public static int getLastCityId() {
        SharedPreferences cookies = ContextUtil.get().getSharedPreferences(
                SUBSCRIBE_INFO, Context.MODE_PRIVATE);
        // Returns 0 when nothing was saved, so an unset city id cannot be told apart from a stored
        // 0.
        return cookies.getInt(KEY_LAST_CITY_ID, 0);
    }
}
