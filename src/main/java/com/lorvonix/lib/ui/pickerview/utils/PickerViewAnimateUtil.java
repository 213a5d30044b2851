/*
 * Picks the slide animation resource used to show or hide the picker for a given popup direction;
 * only Gravity.BOTTOM has resources, so any other gravity returns INVALID (-1), which a caller
 * must check before loading it.
 */
package com.lorvonix.lib.ui.pickerview.utils;

import android.view.Gravity;

import com.lorvonix.lib.ui.R;

/**
 *
 * PickerView弹出动画工具类
 *
 */
public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取动画的xml的id
     * @param gravity   动画方向，目前只支持Gravity.BOTTOM
     * @param isInAnim  是否为加载控件的动画，true为进入页面及加载控件的动画，false为从页面消失的动画
     * @return          动画的xml的id
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnim ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return INVALID;
    }

}
