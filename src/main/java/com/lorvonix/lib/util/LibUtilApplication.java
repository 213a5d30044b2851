/*
 * Keeps the Context passed to init in a static field for shared use.
 */
package com.lorvonix.lib.util;

import android.content.Context;

public class LibUtilApplication {
    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }
}
