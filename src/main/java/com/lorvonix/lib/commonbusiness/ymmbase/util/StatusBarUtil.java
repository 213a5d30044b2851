/*
 * Switches status-bar text and icons between dark and light by setting or clearing the
 * light-status-bar flag on the window's decor view.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    /**
     * 状态栏文字、图标使用深色（Android 6.0 及以上）
     */
    public static void setCompactStatusBarFontIconDark(Activity activity, boolean dark) {
        // The flag only works from API 23 (M), so on older systems, or with a null activity, the
        // call does nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so that the other system UI bits stay as they are.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
