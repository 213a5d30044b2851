/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers through getBaseContext;
 * returns null for a null context or when the chain reaches a Context that is neither an Activity
 * nor a wrapper.
 */
package com.lorvonix.lib.autolog.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;

public class ComponentUtil {
    @Nullable
    public static Activity findWrapperActivity(@Nullable Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }
}
