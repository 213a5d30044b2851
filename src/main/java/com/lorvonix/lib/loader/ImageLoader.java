/*
 * Process-wide singleton that forwards image work to the IImageFramework taken from the
 * ImageSetting passed to init. init must run before any load, pause, cancel or cache call, because
 * those dereference the framework; later init calls are ignored. The static with methods start an
 * ImageRequest.Builder, whose terminal calls come back into the package-private load, loadSync,
 * loadBytesSync and down methods here. Loads tied to an Activity are dropped once it is destroyed,
 * and loads tied to a Fragment are dropped while it has no Activity.
 */
package com.lorvonix.lib.loader;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

/**
 * 真正处理加载的类
 */
public class ImageLoader {
    // 单例
    private static volatile ImageLoader instance;

    private IImageFramework imageFramework;
    private boolean initialized;
    private ImageSetting setting;

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully constructed
     * instance, and the lock is taken only on first use.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static ImageRequest.Builder with(Context context) {
        return ImageRequest.Builder.obtain(context);
    }

    public static ImageRequest.Builder with(Fragment fragment) {
        return ImageRequest.Builder.obtain(fragment);
    }

    public static ImageRequest.Builder with(android.support.v4.app.Fragment fragment) {
        return ImageRequest.Builder.obtain(fragment);
    }

    /**
     * Only the first call takes effect, so a setting passed later is silently ignored and the
     * first adapter stays in use.
     */
    public void init(ImageSetting setting) {
        if (!initialized) {
            this.setting = setting;
            initialized = true;
            this.imageFramework = setting.getImageAdapter();
        }
    }

    public ImageSetting getSetting() {
        return setting;
    }

    void load(Context context, ImageRequest config) {
        if (context instanceof Activity) {
            // Same rule as load(Activity) written as an early return: it stops only on API 17 and
            // above when the activity is destroyed, since isDestroyed does not exist below that
            // level.
            if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !((Activity) context).isDestroyed())) {
                return;
            }
        }
        imageFramework.load(context, config);
    }

    void load(Activity activity, ImageRequest config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
            imageFramework.load(activity, config);
        }
    }

    void load(FragmentActivity activity, ImageRequest config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
            imageFramework.load(activity, config);
        }
    }

    void load(Fragment fragment, ImageRequest config) {
        // Below API 11 no check is made; from there on, a fragment with no Activity is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || fragment.getActivity() != null) {
            imageFramework.load(fragment, config);
        }
    }

    void load(android.support.v4.app.Fragment fragment, ImageRequest config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || fragment.getActivity() != null) {
            imageFramework.load(fragment, config);
        }
    }

    /**
     * Returns whatever the framework produces on the calling thread; unlike load, no lifecycle
     * check is made.
     */
    Bitmap loadSync(Context context, ImageRequest config) {
        return imageFramework.loadSync(context, config);
    }

    byte[] loadBytesSync(Context context, ImageRequest config) {
        return imageFramework.loadBytesSync(context, config);
    }

    void down(Context context, ImageRequest config){
        imageFramework.down(context,config);
    }

    public void pause(Context context, Object tag) {
        imageFramework.pause(context, tag);
    }

    public void resume(Context context, Object tag) {
        imageFramework.resume(context, tag);
    }

    public void cancel(Context context, Object tag) {
        imageFramework.cancel(context, tag);
    }

    public void clearCache(Context context) {
        // Disk cache is cleared before memory cache; both calls go straight to the framework.
        clearDiskCache(context);
        clearMemoryCache(context);
    }

    public void clearDiskCache(Context context) {
        imageFramework.clearDiskCache(context);
    }

    public void clearMemoryCache(Context context) {
        imageFramework.clearMemoryCache(context);
    }
}
