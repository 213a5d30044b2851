/*
 * Creates image loader settings for a chosen framework and records that choice so
 * BmpTransformCompat can build matching transformations. Each build points the disk cache at the
 * app's download cache directory.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.image;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.image.glide.GlideSetting;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.loader.ImageSetting;

public class ImageSettingCompat {

    public static enum Framework {
        GLIDE
    }

    public static final Framework FRAMEWORK_DEFAULT = Framework.GLIDE;

    /**
     * 缺省会构建Glide的ImageSetting
     */
    public static ImageSetting createDefault(Context context) {
        return create(context, FRAMEWORK_DEFAULT);
    }

    /**
     * Null until create is first called; each later call overwrites it.
     */
    private static Framework sCurrent;

    public static ImageSetting create(Context context, Framework framework) {
        ImageSetting.ImageSettingBuilder builder = null;
        switch (framework) {
            case GLIDE:
                builder = GlideSetting.createBuilder(context);
                break;
        }
        // Recorded before building, so later transformation lookups follow the most recent
        // settings.
        sCurrent = framework;
        return builder.diskCachePath(FileUtils.getDownloadCacheDirPath(context)).build();
    }

    public static Framework getCurrentFramework() {
        return sCurrent;
    }
}
