/*
 * Walks a Context's ContextWrapper base chain to find the Activity it wraps, returning null for
 * null input or when the chain ends at a context that is neither an Activity nor a wrapper.
 */
package com.lorvonix.lib.camera.util;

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
                context = null;
            }
        }
        return null;
    }
}
