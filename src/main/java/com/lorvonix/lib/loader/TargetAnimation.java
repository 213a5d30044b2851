/*
 * Callback that animates the view showing a loaded image.
 */
package com.lorvonix.lib.loader;

import android.view.View;

/**
 * 图片显示时的动画
 */
public interface TargetAnimation {

    void animate(View view);
}
