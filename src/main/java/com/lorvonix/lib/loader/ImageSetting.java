/*
 * Bundles the IImageFramework adapter that ImageLoader.init forwards to, plus an optional
 * executor, disk cache, memory cache, data fetcher and disk cache path. Instances come only from
 * ImageSettingBuilder, whose setters fill one ImageSetting and whose build refuses a missing
 * adapter. The optional parts stay null unless their setter is called, so readers of the getters
 * must handle null.
 */
package com.lorvonix.lib.loader;

import com.lorvonix.lib.loader.cache.DiskCache;
import com.lorvonix.lib.loader.cache.MemoryCache;

import java.util.concurrent.ExecutorService;

/**
 * 图片加载全局配置
 */
public class ImageSetting {

    private IImageFramework imageAdapter;

    private ExecutorService mExecutorService;
    private DiskCache mDiskCache;
    private MemoryCache mMemoryCache;
    private DataFetcher mDataFetcher;

    private String diskCachePath;

    /**
     * Package-private, so outside code has to go through ImageSettingBuilder.
     */
    ImageSetting() {
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    public MemoryCache getMemoryCache() {
        return mMemoryCache;
    }

    public DataFetcher getDataFetcher() {
        return mDataFetcher;
    }

    public String getDiskCachePath() {
        return diskCachePath;
    }

    public IImageFramework getImageAdapter() {
        return imageAdapter;
    }

    public static class ImageSettingBuilder {
        ImageSetting setting;

        /**
         * A null adapter is accepted here but makes build throw later.
         */
        public ImageSettingBuilder(IImageFramework imageAdapter) {
            setting = new ImageSetting();
            setting.imageAdapter = imageAdapter;
        }

        public ImageSettingBuilder executorService(ExecutorService es) {
            setting.mExecutorService = es;
            return this;
        }

        public ImageSettingBuilder diskCache(DiskCache diskCache) {
            setting.mDiskCache = diskCache;
            return this;
        }

        public ImageSettingBuilder memoryCache(MemoryCache memoryCache) {
            setting.mMemoryCache = memoryCache;
            return this;
        }

        public ImageSettingBuilder dataFetcher(DataFetcher dataFetcher) {
            setting.mDataFetcher = dataFetcher;
            return this;
        }

        public ImageSettingBuilder diskCachePath(String diskCachePath) {
            setting.diskCachePath = diskCachePath;
            return this;
        }

        /**
         * Only the adapter is checked; build returns the same object on every call, so setters
         * used after build still change it.
         */
        public ImageSetting build() {
            if (setting.imageAdapter == null) {
                throw new NullPointerException("imageAdapter can't be null");
            }
            return setting;
        }
    }
}
