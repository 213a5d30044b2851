/*
 * Creates an ImageSetting builder bound to the framework object from
 * ImageFrameworkGlide.getInstance.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.image.glide;

import android.content.Context;

import com.lorvonix.lib.loader.ImageSetting;
import com.lorvonix.lib.loader.impl.glide.ImageFrameworkGlide;

/**
 * 构建使用 Glide 的 ImageSetting
 */
public class GlideSetting {

    public static ImageSetting.ImageSettingBuilder createBuilder(Context context) {
        return new ImageSetting.ImageSettingBuilder(ImageFrameworkGlide.getInstance());
    }
}
