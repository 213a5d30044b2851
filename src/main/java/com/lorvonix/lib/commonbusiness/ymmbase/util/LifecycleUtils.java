/*
 * Liveness checks for contexts and support fragments; the fragment check also runs the context
 * check on its host activity.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * 判断页面是否仍然存活（未 finish、未销毁）
 */
public class LifecycleUtils {

    /**
     * Activity（或包装了 Activity 的 Context）未结束时为 true；其他非空 Context 为 true；null 为 false
     */
    public static boolean isActive(Context context) {
        if (context == null) {
            return false;
        }
        Context ctx = context;
        // Unwraps ContextWrapper layers, such as a themed wrapper around an activity, until an
        // Activity appears. The checks for a self or null base stop the loop at a wrapper that
        // cannot be unwrapped further.
        while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper
                && ((ContextWrapper) ctx).getBaseContext() != ctx
                && ((ContextWrapper) ctx).getBaseContext() != null) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so on older versions an
            // activity that is not finishing counts as alive.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
        }
        // Application and service contexts have no finishing state, so they count as alive.
        return true;
    }

    /**
     * Fragment 已添加、未移除且所在 Activity 存活
     */
    public static boolean isActive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                && !fragment.isDetached() && isActive(fragment.getActivity());
    }

    /**
     * Same result as isActive(Context).
     */
    public static boolean isActivate(Context context) {
        return isActive(context);
    }
}
