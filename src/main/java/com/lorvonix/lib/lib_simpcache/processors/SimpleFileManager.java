/*
 * Keeps cache files in a named subdirectory of the app's internal files directory, one file per
 * key, named by MD5Utils.md5 of that key. getCacheFile creates the directory on demand and only
 * builds a path. clearCache deletes the files on SimpCache's IO thread, so it returns before they
 * are gone. The directory name defaults to "http_cache" and changes only through the constructor
 * that takes it.
 */
package com.lorvonix.lib.lib_simpcache.processors;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.lib_simpcache.utils.MD5Utils;

import java.io.File;

/**
 * App内部存储目录的方式
 */
public class SimpleFileManager implements FileManager {

    private static final long DEFAULT_MAX_SIZE = 10;
    private static final String DEFAULT_DIRECTORY = "http_cache";

    private String cacheDirectory = DEFAULT_DIRECTORY;

    private Context appContext;
    private long maxSize = DEFAULT_MAX_SIZE;

    public SimpleFileManager(Context context) {
        // Keeping the application context rather than the given one means the manager does not
        // hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * @param directory 缓存的目录，使用内部存储的files目录，通过该目录区分同一个app需要的不同类型的缓存
     */
    public SimpleFileManager(Context context,@NonNull String directory) {
        this.appContext = context.getApplicationContext();
        cacheDirectory = directory;
    }


    /**
     * @param maxSize 该缓存系统中限定的最大大小
     */
    public SimpleFileManager(Context context, long maxSize) {
        // Chains to the one-argument constructor, so this variant always uses the default
        // directory.
        this(context);
        this.maxSize = maxSize;
    }

    @Override
    public File getCacheFile(@NonNull String key) {
        File dir = getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The returned File may not exist yet; reading and writing it is left to the caller.
        return new File(dir, generateFileName(key));
    }

    @Override
    public String generateFileName(String key) {
        // The name depends only on the key, so the same key maps to the same file on every call
        // and across runs.
        return MD5Utils.md5(key);
    }


    @Override
    public void clearCache() {
        SimpCache.getInstance().getIoThread().execute(new Runnable() {
            @Override
            public void run() {
                File dir = getCacheDir();
                if (dir.exists()) {
                    File[] caches = dir.listFiles();
                    // listFiles returns null when the directory cannot be read, hence the check;
                    // only entries directly inside the directory are deleted.
                    if (caches != null && caches.length > 0) {
                        for(File f:caches){
                            f.delete();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void manageSize() {
    }

    /**
     * 缓存实际位置
     */
    private File getCacheDir() {
        return new File(appContext.getFilesDir(), cacheDirectory);
    }
}
