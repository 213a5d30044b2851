/*
 * A Glide module whose setup only prints the disk cache path from the shared loader settings; it
 * leaves the builder unchanged and registers no components.
 */
package com.lorvonix.lib.loader.impl.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.loader.ImageSetting;

public class GlideConfiguration implements GlideModule{
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ImageSetting setting = ImageLoader.getInstance().getSetting();
        System.out.println("downloadDirectoryPath:"+setting.getDiskCachePath());
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
