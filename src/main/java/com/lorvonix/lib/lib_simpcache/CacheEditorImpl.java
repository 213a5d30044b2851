/*
 * Writes one key's value into a directory of its own per model under the app files directory and
 * reads it back. Call str or stream, optionally encryptor or noMemCache, then apply. Bytes pass
 * through a CacheEncryptor, DefaultCacheEncryptor unless replaced. String values are also kept in
 * the process-wide MemCache under "model_key". Reads check memory first, then decrypt the file.
 */
package com.lorvonix.lib.lib_simpcache;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lorvonix.lib.lib_simpcache.utils.FileUtils;
import com.lorvonix.lib.lib_simpcache.utils.MD5Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CacheEditorImpl implements CacheEditor {
    private static final String DEFAULT_CACHE_MODEL = "default_cache_model";
    private File cacheDir;
    private InputStream mInput;
    private CacheEncryptor mEncryptor;
    private String mModel;
    private String integrateKey;
    private String cacheKey;
    /**
     * Starts true; stream and noMemCache turn it off, and it is never turned back on for this
     * editor.
     */
    private boolean useMemCache = true;
    private String strValue = null;


    public CacheEditorImpl() {
        this(DEFAULT_CACHE_MODEL);
    }

    /**
     * Needs SimpCache.init to have run, since getCacheDir reads its context. The directory name is
     * the MD5 of the model, so each model's files stay apart; mkdir creates only that last level.
     */
    public CacheEditorImpl(String model) {
        mModel = model;
        cacheDir = getCacheDir(model);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        mEncryptor = new DefaultCacheEncryptor();
    }

    private static String getDirName(String model) {
        return MD5Utils.md5(model);
    }

    /**
     * A stream's content isn't known without reading it, so it is never mirrored in memory.
     */
    @Override
    public CacheEditor stream(String key, InputStream input) {
        cacheKey = key;
        integrateKey = genInterateKey(key);
        mInput = input;
        useMemCache = false;
        Log.d("simp", "inpustream is not supported mem cache");
        return this;
    }

    @Override
    public CacheEditor str(String key, String string) {
        // Encodes with the platform default charset; readAsString decodes with the same default,
        // so text round-trips. The string must not be null.
        mInput = new ByteArrayInputStream(string.getBytes());
        integrateKey = genInterateKey(key);
        strValue = string;
        cacheKey = key;
        return this;
    }

    @Override
    public CacheEditor encryptor(CacheEncryptor strategy) {
        mEncryptor = strategy;
        return this;
    }

    @Override
    public CacheEditor noMemCache() {
        useMemCache = false;
        return this;
    }

    /**
     * Returns false when no input was set, the key is empty, or its MD5 is empty. Apply consumes
     * and closes mInput, so str or stream must be called again before another apply. With a null
     * encryptor the bytes are copied unchanged.
     */
    @Override
    public boolean apply() {
        File cacheFile = getCacheFile(cacheKey);
        if (mInput == null || TextUtils.isEmpty(cacheKey) || cacheFile == null) {
            return false;
        }
        boolean success = false;
        FileOutputStream fos = null;
        try {
            if (useMemCache && strValue != null) {
                MemCache.get().put(integrateKey, strValue);
            }
            fos = new FileOutputStream(cacheFile);
            if (mEncryptor != null) {
                mEncryptor.encrypt(cacheKey, mInput, fos);
            } else {
                FileUtils.write(mInput, fos);
            }
            FileUtils.closeQuietly(mInput);
            FileUtils.closeQuietly(fos);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.closeQuietly(mInput);
            FileUtils.closeQuietly(fos);
        }
        return success;
    }

    @Nullable
    @Override
    public InputStream readAsStream(String key) {
        File cacheFile = getCacheFile(key);
        if (cacheFile == null || !cacheFile.exists()) return null;
        InputStream stream = null;
        try {
            stream = new FileInputStream(cacheFile);
            if (mEncryptor != null) {
                stream = mEncryptor.decrypt(key, stream);
            }
            return stream;
        } catch (Exception e) {
            FileUtils.closeQuietly(stream);
            return null;
        }
    }

    @Override
    @Nullable
    public String readAsString(String key) {
        // The model prefix keeps equal keys from different models apart in the shared MemCache.
        String integrateKey = genInterateKey(key);
        String mem = MemCache.get().get(integrateKey);
        if (mem != null) return mem;
        InputStream is = readAsStream(key);
        if (is == null) return null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            // The decoded text is stored in MemCache, so the next read of this key skips the file.
            String ret = new String(baos.toByteArray());
            MemCache.get().put(integrateKey, ret);
            FileUtils.closeQuietly(baos);
            FileUtils.closeQuietly(is);
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            FileUtils.closeQuietly(is);
        }
        return null;
    }

    @Override
    public void removeCache(String key) {
        MemCache.get().remove(genInterateKey(key));
        File cacheFile = getCacheFile(key);
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    @Override
    public void clear() {
        if (cacheDir == null || !cacheDir.isDirectory() || !cacheDir.exists()) {
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    private File getCacheDir(String model) {
        return new File(SimpCache.getInstance().getContext().getFilesDir(), getDirName(model));
    }

    private String genInterateKey(String key) {
        return String.format("%s_%s", mModel,key);
    }

    @Nullable
    private File getCacheFile(String key) {
        // The file name is the MD5 of the bare key; separation between models comes from the
        // directory, not the name.
        String fileName = MD5Utils.md5(key);
        return TextUtils.isEmpty(fileName) ? null : new File(cacheDir, fileName);
    }
}
