/*
 * Resolves the directory a file store uses and makes sure a target file exists. getCustomDir maps
 * a directory tag to the app cache, app files, app external or shared external root, falls back to
 * app files when that root is null, then appends an optional subfolder. isFileReady checks the
 * file itself and can create it along with its parent folders.
 */
package com.lorvonix.lib.storage.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lorvonix.lib.storage.file.FileStorage;

import java.io.File;
import java.io.IOException;

/**
 * FileStorage 目录与文件准备
 */
public class FileStorageUtil {

    /**
     * @param baseDirTag FileStorage.StorageDirectory 中的取值；未知取值按 INTERNAL_FILE 处理
     * @param customDir  基础目录下的子目录，可为空
     */
    public static File getCustomDir(Context context, String baseDirTag, String customDir) {
        File baseDir;
        if (FileStorage.StorageDirectory.INTERNAL_CACHE.equals(baseDirTag)) {
            baseDir = context.getCacheDir();
        } else if (FileStorage.StorageDirectory.EXTERNAL_PRIVATE.equals(baseDirTag)) {
            baseDir = context.getExternalFilesDir(null);
        } else if (FileStorage.StorageDirectory.EXTERNAL_PUBLIC.equals(baseDirTag)) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = context.getFilesDir();
        }
        if (baseDir == null) {
            // 外部存储不可用
            baseDir = context.getFilesDir();
        }
        // The subfolder is only named here, not created; isFileReady with create true makes the
        // parent folders later.
        return TextUtils.isEmpty(customDir) ? baseDir : new File(baseDir, customDir);
    }

    /**
     * @param create true 时不存在就创建文件(及其上级目录)
     * @return 是否为可用的文件
     */
    public static boolean isFileReady(File file, boolean create) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory at this path yields false rather than being replaced.
            return file.isFile();
        }
        if (!create) {
            return false;
        }
        File parent = file.getParentFile();
        // mkdirs is tried only when the parent is missing, and its failure stops file creation.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared in the meantime, so isFile decides
            // the result in that case.
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
