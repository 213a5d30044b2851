/*
 * Process-wide entry point: init stores the context and builds the serializer, cypher and file
 * manager used by the entry-based cache. It also hands out CacheEditorImpl editors. Saving wraps
 * data in a timestamped CacheEntry, serializes it, cyphers the bytes and writes the file. Reading
 * reverses those steps. Asynchronous saves share one lazily created single-thread executor.
 */
package com.lorvonix.lib.lib_simpcache;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lorvonix.lib.lib_simpcache.processors.DataCypher;
import com.lorvonix.lib.lib_simpcache.processors.DataSerializer;
import com.lorvonix.lib.lib_simpcache.processors.FileManager;
import com.lorvonix.lib.lib_simpcache.processors.JsonDataSerializer;
import com.lorvonix.lib.lib_simpcache.processors.SimpleDataCyper;
import com.lorvonix.lib.lib_simpcache.processors.SimpleFileManager;
import com.lorvonix.lib.lib_simpcache.utils.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpCache {
    private static SimpCache INSTANCE;
    private Context appContext;
    private boolean hasInitialize = false;
    private DataCypher dataCypher;
    private DataSerializer dataSerializer;
    private FileManager fileManager;
    private ExecutorService ioThread;

    private SimpCache(Context context) {
        appContext = context;
        dataCypher = new SimpleDataCyper();
        dataSerializer = new JsonDataSerializer();
        fileManager = new SimpleFileManager(appContext);
        hasInitialize = true;
    }

    /**
     * Must run before getInstance or any editor is created. Calling it again replaces the
     * instance, including its executor.
     */
    public static void init(Context context) {
        INSTANCE = new SimpCache(context);
    }

    public static SimpCache getInstance() {
        return INSTANCE;
    }

    /**
     * Static, yet the editor constructor calls getInstance().getContext(), so init is still
     * required.
     */
    public static CacheEditor openDefault() {
        return new CacheEditorImpl();
    }

    public static CacheEditor open(String model) {
        return new CacheEditorImpl(model);
    }

    public boolean hasInitialized() {
        return hasInitialize;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Queued on the single IO thread, so saves run one at a time in submission order.
     */
    public void saveCache(final String key, String data) {
        getIoThread().execute(new Runnable() {
            @Override
            public void run() {
                saveCacheSync(key, data);
            }
        });
    }

    /**
     * Calls manageSize first, then stamps the entry with the current time. getCache undoes cypher
     * and serialization in reverse order, so both must use the same dataCypher and dataSerializer.
     */
    public void saveCacheSync(String key, String data) {
        fileManager.manageSize();
        File cacheFile = fileManager.getCacheFile(key);
        // 缓存条目
        CacheEntry entry = new CacheEntry(data, System.currentTimeMillis());
        // 序列化
        byte[] bytes = dataSerializer.serialize(entry).getBytes();
        // 加密
        bytes = dataCypher.cypher(bytes);
        // 写文件
        FileUtils.writeTo(cacheFile, bytes);
    }

    @Nullable
    public CacheEntry getCache(String key) {
        File cacheFile = fileManager.getCacheFile(key);
        byte[] bytes = FileUtils.readFile(cacheFile);
        // Null or empty file bytes mean no entry, and null is returned before decyphering.
        if (bytes == null || bytes.length == 0) return null;
        // 解密
        bytes = dataCypher.decypher(bytes);
        // 反序列化
        return dataSerializer.deserialize(new String(bytes));
    }

    /**
     * Returns true only when the file existed and was deleted; MemCache is not touched here.
     */
    public boolean removeCache(String key) {
        File cacheFile = fileManager.getCacheFile(key);
        if (cacheFile != null) {
            try {
                return cacheFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void clearCache() {
        fileManager.clearCache();
    }

    /**
     * Synchronized so concurrent first calls create only one executor.
     */
    public synchronized ExecutorService getIoThread() {
        if (ioThread == null) {
            ioThread = Executors.newSingleThreadExecutor();
        }
        return ioThread;
    }

}
