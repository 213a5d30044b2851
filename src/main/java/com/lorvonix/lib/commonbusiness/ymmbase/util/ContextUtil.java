/*
 * Holds the process-wide application context that the other helpers here read through get, and set
 * also starts activity tracking in ActivityStack. get returns null until set has run.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context，需在 Application.onCreate 中最先调用 set
 */
public class ContextUtil {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static Context get() {
        return sContext;
    }

    /**
     * 保存 Application Context，并开始记录 Activity 栈
     */
    public static void set(Context context) {
        // Falls back to the context that was passed when getApplicationContext returns null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Only an Application can register lifecycle callbacks, so for any other context activity
        // tracking is skipped.
        if (sContext instanceof Application) {
            ActivityStack.getInstance().register((Application) sContext);
        }
    }
}
