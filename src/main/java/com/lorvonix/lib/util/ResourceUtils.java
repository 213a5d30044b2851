/*
 * Looks up the app's string and mipmap resources, either through LibUtilApplication's stored
 * context or by name with getIdentifier.
 */
package com.lorvonix.lib.util;

import android.content.Context;

/**
 * 资源工具
 */
public class ResourceUtils {

    /**
     * 取字符串资源，使用 LibUtilApplication 中的 Context
     */
    public static String getResStr(int resId) {
        // Throws NullPointerException if the stored context hasn't been set yet.
        return LibUtilApplication.mContext.getString(resId);
    }

    /**
     * 按名称取 string 资源 id，不存在时为 0
     */
    public static int getStringResId(Context context, String name) {
        // The lookup is by name within the app's own package.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 按名称取 mipmap 资源 id，不存在时为 0
     */
    public static int getMipmapResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
