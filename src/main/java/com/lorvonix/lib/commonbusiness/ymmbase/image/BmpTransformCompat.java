/*
 * Builds image transformations for the loader framework that ImageSettingCompat last configured,
 * which is currently only Glide. ImageSettingCompat.create must run first, because a switch on a
 * null framework throws NullPointerException; a framework with no case gives null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.image;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.image.glide.GlideTransformCompat;
import com.lorvonix.lib.loader.Transformation;

public class BmpTransformCompat {

    /**
     * The ratio is passed unchanged to the Glide fit-center transformation.
     */
    public static Transformation ScalingFitCenter(Context context, float ratio) {
        Transformation transformation = null;
        ImageSettingCompat.Framework framework = ImageSettingCompat.getCurrentFramework();
        switch (framework) {
            case GLIDE:
                transformation = new GlideTransformCompat.ScalingFitCenter(context, ratio);
                break;
        }
        return transformation;
    }

    /**
     * The radius goes to the Glide round-corner constructor, whose parameter is named dp.
     */
    public static Transformation RoundCorner(Context context, int radius) {
        Transformation transformation = null;
        ImageSettingCompat.Framework framework = ImageSettingCompat.getCurrentFramework();
        switch (framework) {
            case GLIDE:
                transformation = new GlideTransformCompat.RoundCorner(context, radius);
                break;
        }
        return transformation;
    }

}
