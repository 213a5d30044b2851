/*
 * Reads and writes a named private SharedPreferences file, choosing the typed method by value
 * type. put picks the setter from the value's runtime class, and get picks the getter from the
 * default value's class. A read must therefore pass a default of the same type the value was
 * stored with.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences，值的类型由 put 的值或 get 的默认值决定
 */
public class SharedPreferenceUtil {

    public static void put(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // Other types, such as Double or Short, fall through to the string branch and are stored
        // as text, so reading them back needs a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Storing null under a key is treated by SharedPreferences as removing that key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk asynchronously, while readers of the same file see the new value in
        // memory at once.
        editor.apply();
    }

    /**
     * 存的值与默认值类型不同时返回默认值
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String name, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        try {
            if (defaultValue instanceof Integer) {
                // Example: a stored Long 5 read with Integer default 0 makes getInt throw
                // ClassCastException, so 0 is returned.
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
            } else if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
            } else {
                // A null default also arrives here and returns null for a missing key; a
                // non-String default such as Double fails this cast and is returned unchanged by
                // the catch.
                return (T) sp.getString(key, (String) defaultValue);
            }
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
