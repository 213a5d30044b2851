/*
 * Decides whether a Fragment or Activity can still be used. A Fragment counts as active only while
 * it is added, not being removed, and its host Activity passes the Activity check.
 */
package com.lorvonix.lib.network.core;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;

/**
 * @description: 判断页面是否存活
 */

class LifeCycles {

    private LifeCycles() {
    }

    static boolean isActive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving()
                && fragment.getActivity() != null && isActive(fragment.getActivity());
    }

    static boolean isActive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so on older devices any Activity
        // that is not finishing counts as active.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
