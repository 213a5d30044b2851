/*
 * Resolves web page URLs to files stored on disk so a WebView can be served locally, and clears
 * and measures those files. getFile checks an in-memory LRU map first. On a miss it asks Manager
 * whether the URL's project is cached and whether its host matches the base URL, and remembers any
 * existing file it finds. get wraps that file in a stream. Pre-downloads run on one background
 * thread, while clearing can run on a pooled thread or synchronously.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.storage.cache.impl.LruMemoryCache;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class WebViewCache {

    /**
     * Capacity handed to the LRU map below, which every caller shares because all state here is
     * static.
     */
    private static final int MAX_CACHE_SIZE = 88;
    private static LruMemoryCache<String, File> memCache = new LruMemoryCache<>(MAX_CACHE_SIZE);
    /**
     * A single thread, so pre-download tasks run one at a time in the order they were submitted.
     */
    private static ExecutorService EXECUTOR = ExecutorUtils.newSingleThreadExecutor();
    /**
     * Passed to Utils.removeFile when the project cache directory is cleared.
     */
    private static List<String> WHITE_LIST = new ArrayList<>();

    static {
      WHITE_LIST.add("");
    }

    /**
     * @param url url
     * @return url对应的缓存文件，没有时返回null
     */
    public static File getFile(String url) {
        // A memory hit is returned at once, without the Manager checks and without checking that
        // the file still exists.
        File file = memCache.get(url);
        if (file == null) {
            if (Manager.isCacheProject(Manager.getProjectName(url))) {
                long t = System.nanoTime();
                String baseUrl = Manager.getBaseUrl();
                Uri uri = Uri.parse(url);
                // The host must be non-empty and appear as a substring anywhere in the base URL;
                // an empty base URL or a URL with no host gives null.
                if (!TextUtils.isEmpty(baseUrl)
                    && !TextUtils.isEmpty(uri.getHost())
                    && baseUrl.contains(uri.getHost())) {

                    file = Manager.getProjectFile(url);
                    // Only an existing file is remembered, so a miss is looked up again on the
                    // next call.
                    if (file != null && file.exists()) {
                        try {
                            memCache.put(url, file);
                            return file;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached when no existing file was found or put threw; clearing the reference
                    // makes the method return null.
                    file = null;
                } else {
                    file = null;
                    LogUtil.d(WebViewCache.class.getName(), "base url not matched");
                }
            } else {
                LogUtil.d(WebViewCache.class.getName(), "not cache project");
                file = null;
            }
        }
        return file;
    }

    @Nullable
    public static InputStream get(String url) {
        File file = getFile(url);
        if (file != null) {
            try {
                // The caller owns the returned stream and must close it; any failure to open it
                // gives null, the same as a cache miss.
                return new FileInputStream(file);
            } catch (Throwable e) {
            }
        }
        return null;
    }

    public static void preDownload() {
        PreDownloadTask task = new PreDownloadTask();
        EXECUTOR.execute(task);
    }

    public static void clearCache() {
        // Does the same work as clearCacheSync but off the calling thread, with no notice when it
        // finishes.
        ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WebViewCache.clearCacheSync();
            }
        });
    }

    /**
     * Clears memory first, then the project cache directory, the temp directory and the app's
     * cache directory, in that order.
     */
    public static void clearCacheSync() {
        //移除内存中的缓存
        memCache.clear();
        //移除磁盘中的缓存
        Utils.removeFile(Manager.getCacheDir(), WHITE_LIST);
        Utils.removeFile(Manager.getTempDir());
        //移除WebView自带的缓存
        Utils.removeFile(ContextUtil.get().getCacheDir());
    }

    public static String getCacheSizeStr() {
        // Only the project cache and app cache directories are counted, not the temp directory; a
        // total of zero or less gives an empty string instead of a formatted size.
        long size = Utils.getFileSize(Manager.getCacheDir()) + Utils.getFileSize(ContextUtil.get().getCacheDir());
        return size <= 0 ? "" : Utils.getFormattedFileSize(size);
    }
}
