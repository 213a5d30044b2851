/*
 * Persists the last successful location as JSON text in a single file under the app's files
 * directory. Each byte is XORed with a fixed mask before writing and again after reading.
 * saveLocation notifies the optional observer before it writes, and getLocation reverses the same
 * steps.
 */
package com.fentadex.logistics.lbs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.lib_simpcache.utils.FileUtils;
import com.lorvonix.lib.util.MD5Util;

import java.io.File;

/**
 * 缓存定位到的位置
 */
public class LocationSaver {
    private static final String DATA_DIRECTORY_NAME = "lbs";
    private static final String LAST_KNOWN_LOC_FILE = "lastKnowLocation";//文件名取其MD5值
    private static LocationUpdateObserver mCompat;

    public static void saveLocation(Context context, LocationInfo info) {
        // The observer is told before the file is written, even if the write later fails.
        if(mCompat!=null){
            mCompat.onSaveLocation(info);
        }
        File file = getLocSaveFile(context);
        byte[] data = info.toJsonStr().getBytes();
        byte[] cypheredData = cypher(data);
        FileUtils.writeTo(file, cypheredData);
    }

    public static void setObserver(LocationUpdateObserver compat) {
        mCompat = compat;
    }

    @Nullable
    public static LocationInfo getLocation(Context context) {
        // Any failure in reading, decoding or parsing yields null, the same result as a missing or
        // empty file.
        try {
            File file = getLocSaveFile(context);
            byte[] cypheredData = FileUtils.readFile(file);
            if (cypheredData != null && cypheredData.length > 0) {
                byte[] data = cypher(cypheredData);
                return LocationInfo.fromJson(new String(data));
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static File getLocSaveFile(Context context) {
        File directory = new File(context.getFilesDir(), DATA_DIRECTORY_NAME);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String md5 = MD5Util.md5(LAST_KNOWN_LOC_FILE);
        // If hashing gives an empty result, the plain constant name is used instead, so the path
        // stays the same across calls.
        if (TextUtils.isEmpty(md5)) {
            md5 = LAST_KNOWN_LOC_FILE;
        }
        return new File(directory, md5);
    }

    /**
     * Mutates the given array in place and returns it. XOR with the same mask is its own inverse,
     * so this one method both encodes and decodes: for example, 0x41 becomes 0x4E, and 0x4E
     * becomes 0x41 again.
     */
    private static byte[] cypher(@NonNull byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ (byte) 0x0F);
        }
        return bytes;
    }
}
